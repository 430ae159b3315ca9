/*
 * Lazily builds one shared configuration object from a properties asset and registers it with
 * CoreData. get() first tries an asset path made of two parts joined by File.separator, then a
 * second path, and throws NullPointerException when neither loads. Each field is read from the
 * Properties once: some values go through ZipString.zipString2Json, and the integer flags are
 * parsed. The Properties object is kept, so getProperty can serve keys that have no field of their
 * own. Later calls return the cached instance without reading the asset again.
 */
package com.fenterex.lib.model.init;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ZipString;
import com.fenterex.lib.utils.DeviceUtils;
import com.decoder.StringDecoder;

import java.io.File;
import java.util.Properties;

public class GameData {
    /**
     * Cached instance; it stays null until a call to get() gets past the asset loading.
     */
    private static GameData gameData;
    public String appid;
    public String appkey;
    public String gameId;
    public String pfc;
    public String merchantId;
    public String refer;
    public int logDebug;
    public int isSplashShow;
    public int landScape;
    public int usePlatformExit;
    public String serverId;
    public String gameName;
    /**
     * The whole loaded asset, kept for the getProperty lookups below.
     */
    private Properties properties;
    private boolean useQuietLogin;
    private boolean doNotShowExit;

    /**
     * Private, so instances come only from get().
     */
    private GameData() {
    }

    public static GameData get(@NonNull Context context) {
        // Only the first call loads anything; later calls ignore the passed Context and return the
        // cached object.
        if (gameData == null) {
            // Load the game config, falling back to a second asset path
            Properties properties = DeviceUtils.loadAssetProperties(context.getApplicationContext(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null result from the first path triggers the single fallback path.
            if (properties == null) {
                properties = DeviceUtils.loadAssetProperties(context.getApplicationContext(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Neither path loaded, so this throws before anything is cached, and the next call
            // tries both paths again.
            if (properties == null)
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            gameData = new GameData();
            gameData.properties = properties;

            // appid, appkey and pfc are converted with zipString2Json only when their key is
            // present; a missing appid or appkey becomes the empty string, while a missing pfc
            // stays null below.
            gameData.setAppid(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) != null
                    ? ZipString.zipString2Json(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) : "");
            gameData.setAppkey(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) != null
                    ? ZipString.zipString2Json(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) : "");
            // refer is read with a default and trimmed, so whitespace around the asset value is
            // dropped.
            gameData.setRefer(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})).trim());
            // merchantId, gameId, serverId and gameName are stored unconverted and are null when
            // their key is absent.
            gameData.setMerchantId(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
            gameData.setGameId(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
            gameData.setServerId(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
            gameData.setGameName(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
            // Each integer flag parses either the property or its default. A non-numeric value
            // makes Integer.parseInt throw NumberFormatException out of get(). The instance is
            // already cached by then, so a later call returns it with the remaining fields unset
            // and without registering it in CoreData.
            gameData.setLandScape(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}))));
            gameData.setDebug(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}))));

            gameData.setIsSplashShow(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}))));
            gameData.setUsePlatformExit(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}))));

            gameData.setPfc(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) != null
                    ? ZipString.zipString2Json(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) : null);
            // Each boolean is true only on an exact, case-sensitive String.equals match against a
            // fixed value; a missing key gives false because equals(null) is false.
            gameData.setUseQuietLogin(StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equals(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            gameData.setDoNotShowExit(StringDecoder.decode(new byte[]{}, new byte[]{})
                    .equals(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            // CoreData receives the instance only after every field has been filled.
            CoreData.getInstance().setGameData(gameData);
        }
        return gameData;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getLandScape() {
        return landScape;
    }

    public void setLandScape(int landScape) {
        this.landScape = landScape;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Returns the logDebug field; the accessor and field names differ.
     */
    public int getDebug() {
        return logDebug;
    }

    public void setDebug(int logDebug) {
        this.logDebug = logDebug;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPfc() {
        return pfc;
    }

    public void setPfc(String pfc) {
        this.pfc = pfc;
    }

    public boolean isUseQuietLogin() {
        return useQuietLogin;
    }

    public void setUseQuietLogin(boolean useQuietLogin) {
        this.useQuietLogin = useQuietLogin;
    }

    public boolean isDoNotShowExit() {
        return doNotShowExit;
    }

    public void setDoNotShowExit(boolean doNotShowExit) {
        this.doNotShowExit = doNotShowExit;
    }

    /**
     * Reads straight from the stored asset, so keys not mapped to fields are still reachable; it
     * returns null when the key is absent.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
