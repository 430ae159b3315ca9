package com.zero.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏上报的角色数据
 */
public class UserData {
    private String accountId;
    private String accountName;
    private int zoneId;
    private String zoneName = "";
    private long roleId;
    private String roleName;
    private int roleLv;
    private long money;
    private int vipLevel;
    private String gangName = "";

    public static UserData resolve(String param) {
        UserData res = new UserData();
        try {
            JSONObject json = new JSONObject(param);
            if (json.has("accountId"))
                res.accountId = json.getString("accountId");
            if (json.has("accountName"))
                res.accountName = json.getString("accountName");
            if (json.has("zoneId"))
                res.zoneId = json.getInt("zoneId");
            if (json.has("zoneName"))
                res.zoneName = json.getString("zoneName");
            if (json.has("roleId"))
                res.roleId = json.getLong("roleId");
            if (json.has("roleName"))
                res.roleName = json.getString("roleName");
            if (json.has("roleLv"))
                res.roleLv = json.getInt("roleLv");
            if (json.has("money"))
                res.money = json.getLong("money");
            if (json.has("vipLevel"))
                res.vipLevel = json.getInt("vipLevel");
            if (json.has("gangName"))
                res.gangName = json.getString("gangName");
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLv() {
        return roleLv;
    }

    public long getMoney() {
        return money;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getGangName() {
        return gangName;
    }
}
