/*
 * LSGameData is a JSONObject that stores game role data as key/value pairs, with each key being
 * the string StringDecoder.decode returns at that spot. The main constructor writes the thirteen
 * values into the object itself. The JSONObject constructor reads the same fields from another
 * object and delegates to it, and the getters read them back with optString, optInt or opt. The
 * nested Build class collects the fields one by one and passes them to the main constructor in its
 * parameter order.
 */
package com.fenterex.lib.model;

import android.support.annotation.Nullable;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LSGameData extends JSONObject{

	/**
	 * These are candidate values for eid, but neither constructor nor Build checks eid against
	 * them, so any int is stored.
	 */
	public static final int EVENT_CREATE_ROLEINFO = 31;
	public static final int EVENT_ENTER_ROLEINFO = 32;
	public static final int EVENT_UPDATE_ROLEINFO = 35;

	/**
	 * 游戏数据
	 *
	 * @param eid   行为ID
	 * @param dsid  选区ID
	 * @param dsname   选区名称
	 * @param drid   角色ID
	 * @param drname   角色名称
	 * @param drlevel   角色等级
	 * @param drbalance  角色所拥有的币
	 * @param drvip  vip 等级
	 * @param dcountry   所在国家
	 * @param dparty   所在帮派
	 * @param rolectime  角色创建时间
	 * @param rolelevelmtime 角色等级修改时间
	 * @param dext  扩展域
	 */
	public LSGameData(int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance,
					  String drvip, String dcountry, String dparty, String rolectime, String rolelevelmtime,
					  Object dext) {
		// Each put returns this same object, so the chain writes every value into this instance;
		// with org.json, a null value passed to put removes the key instead of storing it, so a
		// null field is simply absent.
		try {
			put(StringDecoder.decode(new byte[]{}, new byte[]{}), eid)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsid)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dsname)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drid)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drname)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drlevel)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drbalance)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drvip)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dcountry)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dparty)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rolectime)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), rolelevelmtime)
			.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dext);
		} catch (JSONException e) {
			// The chain stops at the put that threw, so keys written before it stay set and the
			// object is still built; callers get no sign of the failure except the stack trace.
			e.printStackTrace();
		}

	}


	/**
	 * getInt throws JSONException when the eid key is missing or not numeric, which aborts
	 * construction, while optString never throws and turns non-string values into text (a stored
	 * number 5 becomes "5"), falling back either to a given decoded string or to the empty string;
	 * dext is copied as the raw value or null.
	 */
	public LSGameData(JSONObject gameData) throws JSONException {
		this(gameData.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
						StringDecoder.decode(new byte[]{}, new byte[]{})),
				gameData.opt(StringDecoder.decode(new byte[]{}, new byte[]{})));
	}


	/**
	 * @return 所在国家
	 */
	public String getDcountry() {
		// One-argument optString returns the empty string when the key is absent, for example
		// after the constructor received null for this field.
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 扩展字段
	 */
	@Nullable
	public Object getDext() {
		// Returns the stored object as is, not converted to text, or null when the key is absent.
		return opt(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 所在帮派/社团
	 */
	public String getDparty() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 角色所拥有的币
	 */
	public String getDrbalance() {
		// With two arguments, optString returns the second decoded string when the key is missing,
		// instead of the empty string.
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 游戏角色ID
	 */
	public String getDrid() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 角色等级
	 */
	public String getDrlevel() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 游戏角色名称
	 */
	public String getDrname() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 获得的VIP等级
	 */
	public String getDrvip() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 游戏选区ID
	 */
	public String getDsid() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 游戏选区名称
	 */
	public String getDsname() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 行为ID
	 */
	public int getEid() {
		// optInt returns 0 when the key is missing or cannot be converted, and coerces a numeric
		// string, so "31" yields 31.
		return optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return rolectime 角色创建时间
	 */
	public String getRolectime() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * @return 角色等级修改时间
	 */
	public String getRolelevelmtime() {
		return optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
				StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	/**
	 * Returns this same instance, not a copy, so changes made through the result also change this
	 * object.
	 */
	public JSONObject toJSONObject() {
		return this;
	}



	/**
	 * Fields start with Java defaults (eid 0, all others null), so any setter never called leaves
	 * that key out of the built object.
	 */
	public static class Build{

		private int eid;
		private String dsid;
		private String dsname;
		private String drid;
		/**
		 * 游戏角色名称
		 */
		private String drname;
		/**
		 * 角色所拥有的币
		 */
		private String drbalance;
		/**
		 * 获得的VIP等级
		 */
		private String drvip;
		/**
		 * 所在国家
		 */
		private String dcountry;
		/**
		 * 所在帮派/社团
		 */
		private String dparty;

		/**
		 * 角色创建时间
		 */
		private String rolectime;
		private String rolelevelmtime;
		private String drlevel;

		/**
		 * 扩展字段
		 */
		private Object dext;

		/**
		 * Each call builds a new LSGameData from the current fields, so one builder can produce
		 * several objects; drlevel is passed before drbalance to match the constructor's order.
		 */
		public LSGameData build() {
			return new LSGameData(eid, dsid, dsname, drid, drname, drlevel, drbalance,
					drvip, dcountry, dparty, rolectime, rolelevelmtime, dext);
		}

		public Build setDcountry(String dcountry) {
			this.dcountry = dcountry;
			return this;
		}

		public Build setDext(Object dext) {
			this.dext = dext;
			return this;
		}

		public Build setDparty(String dparty) {
			this.dparty = dparty;
			return this;
		}

		public Build setDrbalance(String drbalance) {
			this.drbalance = drbalance;
			return this;
		}

		public Build setDrid(String drid) {
			this.drid = drid;
			return this;
		}

		public Build setDrlevel(String drlevel) {
			this.drlevel = drlevel;
			return this;
		}

		public Build setDrname(String drname) {
			this.drname = drname;
			return this;
		}

		public Build setDrvip(String drvip) {
			this.drvip = drvip;
			return this;
		}

		public Build setDsid(String dsid) {
			this.dsid = dsid;
			return this;
		}

		public Build setDsname(String dsname) {
			this.dsname = dsname;
			return this;
		}

		public Build setEid(int eid) {
			this.eid = eid;
			return this;
		}

		public Build setRolectime(String rolectime) {
			this.rolectime = rolectime;
			return this;
		}

		public Build setRolelevelmtime(String rolelevelmtime) {
			this.rolelevelmtime = rolelevelmtime;
			return this;
		}
	}
}
