package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenterex.JsonUtils;
import com.fenterex.UserInfo;
import com.decoder.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executor;

public class AccountStore {
    private static final String directoryName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String fileName = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static File getAccountFile(Context context) throws IOException {
        File storeFile = null;

        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            storeFile = Environment.getExternalStorageDirectory();
            try {
                // 如果文件夹不存在
                if (!storeFile.isDirectory() && !storeFile.mkdirs()) {
                    storeFile = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                storeFile = null;
            }
        }

        if (storeFile != null) {
            storeFile = new File(storeFile, directoryName);
            // 如果文件夹不存在
            if (storeFile.isDirectory() || storeFile.mkdirs()) {
                return new File(storeFile, fileName);
            }
        }

        throw new IOException(StringDecoder.decode(new byte[]{}, new byte[]{}));

    }

    @NonNull
    public static List<UserInfo> loadAccounts(Context context) {
        StringBuilder accountLine = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(new FileReader(getAccountFile(context)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                accountLine.append(line);
            }
        } catch (Exception ignored) {
        }

        if (accountLine.length() == 0) {
            return new ArrayList<>();
        }

        String accData;
        List<UserInfo> users = new ArrayList<>();
        try {
            accData = ZipString.zipString2Json(accountLine.toString());
            List<UserInfo> newUsers = JsonUtils.fromJson(accData, UserInfo.class);
            ListIterator<UserInfo> iterator = newUsers.listIterator();
            while (iterator.hasNext()) {
                UserInfo account = iterator.next();
                if (TextUtils.isEmpty(account.getPassword()) ||
                        TextUtils.isEmpty(account.getUid()) ||
                        TextUtils.isEmpty(account.getAccount())) {
                    iterator.remove();
                }
            }
            users.addAll(newUsers);
        } catch (Exception ignored) {
        }

        return users;
    }

    public static void saveAccount(Context context, UserInfo info) {

        if (TextUtils.isEmpty(info.getAccount()) ||
                TextUtils.isEmpty(info.getUid()) ||
                TextUtils.isEmpty(info.getPassword())) {
            return;
        }

        List<UserInfo> users = loadAccounts(context);
        Iterator<UserInfo> iterator = users.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getAccount().equals(info.getAccount())) {
                iterator.remove();
            }
        }
        users.add(info);

        try (FileWriter writer = new FileWriter(getAccountFile(context), false)) {
            String accData = JsonUtils.toJson(users);
            writer.write(ZipString.json2ZipString(accData));
        } catch (Exception ignored) {
        }
    }

    public static void removeAccount(Context context, String accountName) {
        List<UserInfo> users = loadAccounts(context);
        List<UserInfo> newUsers = new ArrayList<>();
        if (users.isEmpty()) {
            return;
        }
        for (UserInfo account : users) {
            if (!account.getAccount().equals(accountName)) {
                newUsers.add(account);
            }
        }

        try (FileWriter writer = new FileWriter(getAccountFile(context), false)) {
            String accData = JsonUtils.toJson(newUsers);
            writer.write(ZipString.json2ZipString(accData));
        } catch (Exception ignored) {
        }
    }

    public static class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }
}
