/*
 * A minimal host screen. It initialises the SDK in onCreate, builds Login, Pay and Log out buttons
 * in code, and sends every SDK result through show(). show() stores the result in lastCallback,
 * writes it into the text view and prints it. login() and pay() are public so the launcher can
 * call them directly instead of clicking.
 */
package com.zalvenex.foreign.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.api.PayCallback;
import com.zalvenex.foreign.sdk.data.PayKey;

import org.json.JSONObject;

/**
 * The example game: the host's part only. It initialises the SDK with a ckey, offers Login, Pay
 * (a sample product) and Log out, and shows each callback's code and JSON.
 */
public class GameActivity extends FragmentActivity {

    public static final String CKEY = "example-game-ckey";

    private TextView result;
    /** The last callback, as "kind code json"; read by the launcher and the tests. */
    public String lastCallback = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = new Bundle();
        params.putString(FRobustApi.InitParamsKey.CKEY, CKEY);
        FRobustApi.init(this, params);
        // Logout results arrive only through this listener, which is why the Log out button passes
        // no callback to loginOut().
        FRobustApi.getInstance().setLoginOutListener(new LoginOutListener() {
            @Override
            public void onLoginOut(int code, JSONObject body) {
                show("logout", code, body);
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("Login", new Runnable() {
            public void run() {
                login();
            }
        }));
        layout.addView(button("Pay", new Runnable() {
            public void run() {
                pay(samplePayBundle());
            }
        }));
        layout.addView(button("Log out", new Runnable() {
            public void run() {
                FRobustApi.getInstance().loginOut();
            }
        }));
        // show() writes into this view, so it must exist before any button can start an SDK call.
        result = new TextView(this);
        layout.addView(result);
        setContentView(layout);
    }

    public void login() {
        FRobustApi.getInstance().startLogin(new LoginCallback() {
            @Override
            public void onCompelete(int code, JSONObject body) {
                show("login", code, body);
            }
        });
    }

    public void pay(Bundle bundle) {
        FRobustApi.getInstance().startPay(bundle, new PayCallback() {
            @Override
            public void onCompelete(int code, JSONObject body) {
                show("pay", code, body);
            }
        });
    }

    /** A sample product as a game sends it; amount is in cents. */
    public static Bundle samplePayBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(PayKey.PRODUCT_ID, "gems_100");
        // 99 cents matches the 0.99 the driver registers for gems_100 on the server.
        bundle.putString(PayKey.AMOUNT, "99");
        // The trade number comes from the clock, so each call gets a new one; two calls in the
        // same millisecond would share it.
        bundle.putString(PayKey.OUT_TRADE_NO, "game-" + System.currentTimeMillis());
        bundle.putString(PayKey.SUBJECT, "100 gems");
        bundle.putString(PayKey.EXTRA, "level=3");
        return bundle;
    }

    private void show(String kind, int code, JSONObject body) {
        // This gives, for example, "login 0 {...}"; a null body appears as "null" in the string.
        lastCallback = kind + " " + code + " " + body;
        result.setText(lastCallback);
        System.out.println("[game] " + lastCallback);
    }

    private Button button(String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                action.run();
            }
        });
        return button;
    }
}
