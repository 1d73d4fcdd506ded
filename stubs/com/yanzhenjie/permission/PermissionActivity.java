// Replacement for the AndPermission library (com.yanzhenjie.permission), which no registry here
// serves: what the app calls of it, over Android's own runtime permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A screen without a view that asks the system for permissions, or opens the settings page, and
 * hands the outcome to the one who asked.
 */
public final class PermissionActivity extends Activity {
    static final String KEY_REQUEST = "permission_request";
    private static final int CODE_PERMISSIONS = 1;
    private static final int CODE_SETTING = 2;
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<Integer, Request> requests = new ConcurrentHashMap<>();
    private Request request;

    static final class Request {
        final String[] permissions;
        final Action<List<String>> granted;
        final Action<List<String>> denied;
        final Setting.Action comeback;

        Request(String[] permissions, Action<List<String>> granted, Action<List<String>> denied, Setting.Action comeback) {
            this.permissions = permissions;
            this.granted = granted;
            this.denied = denied;
            this.comeback = comeback;
        }
    }

    static void start(Context context, Request request) {
        int id = ids.incrementAndGet();
        requests.put(id, request);
        Intent intent = new Intent(context, PermissionActivity.class).putExtra(KEY_REQUEST, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = requests.remove(getIntent().getIntExtra(KEY_REQUEST, 0));
        if (request == null) {
            finish();
        } else if (request.permissions != null) {
            requestPermissions(request.permissions, CODE_PERMISSIONS);
        } else {
            startActivityForResult(AndPermission.settingIntent(this), CODE_SETTING);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        finish();
        if (denied.isEmpty()) {
            if (request.granted != null) {
                request.granted.onAction(granted);
            }
        } else if (request.denied != null) {
            request.denied.onAction(denied);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        request.comeback.onAction();
    }
}
