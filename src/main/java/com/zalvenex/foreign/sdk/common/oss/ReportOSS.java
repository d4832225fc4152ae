/*
 * Sends a periodic heartbeat report from a single shared instance. start records the app context
 * and current uid, then task starts a one-thread scheduler that ticks every 10 seconds. A tick
 * sends a report only when more time than the current interval has passed since the last one. The
 * interval comes from the server's last response, or is 5 minutes when none has arrived or the
 * last request failed. Each report carries the CID, a formatted time, an MD5 sign, uid, IP, device
 * model, a recent ping and the interval, and its body is gzip-compressed by
 * GzipRequsetInterceptor.
 */
package com.zalvenex.foreign.sdk.common.oss;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.tools.RobustUtils;
import com.zalvenex.foreign.sdk.tools.kiss.utils.NetworkUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Call;

/**
 * 上报OSS
 */
public class ReportOSS {

    /**
     * Tick period; reports happen only on ticks, so a server interval of 45000 ms makes the first
     * eligible tick arrive 50 s after the last report.
     */
    private static int HEARTBEAT_INTERVEL = 10*1000;
    private static ReportOSS oss;//数据上报工具类
    private Context applicationContext;
    private static final String TAG="ReportOSS";
    private ScheduledExecutorService pool;
    private ScheduledFuture future;
    /**
     * Stays -1 until setPing is called; pingTime 0 makes checkPingtime return "" until then,
     * because the elapsed time is huge.
     */
    private int pingValue=-1;
    private long pingTime=0;
    private int DEFAULT_INTERVAL = 5*60*1000;  //默认的上传间隔
    /**
     * -1 means no server value, so getInterver falls back to DEFAULT_INTERVAL; otherwise it holds
     * next_interval seconds converted to milliseconds.
     */
    private int SERVER_INTERVAL = -1; //服务器指定的间隔
    /**
     * Starting at 0 makes the first tick report immediately, since the time elapsed since the
     * epoch exceeds any interval.
     */
    private long lastReportTime = 0L;
    private String uid="";
    private ReportOSS() {
    }

    public void start() {
        try {
            applicationContext = GlobalData.getInstance().getAppContext();
            // Re-read on every start call, even when task returns early because the scheduler is
            // running, so the next report uses the new uid; no user gives "".
            uid=UsersData.getInstance().getUsers()!=null?UsersData.getInstance().getUsers().getUid():"";
            reportOss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static ReportOSS getInstance() {
        if (oss == null) {
            oss = new ReportOSS();
        }
        return oss;
    }

    public void setPing(int ping){
        this.pingValue = ping;
        pingTime = System.currentTimeMillis();
    }

    public void reportOss() {
        task();
    }

    private void report() {
        String sign;
        // The same refDate goes into both the sign and the request body, so the two match.
        String refDate = getFormatTime(System.currentTimeMillis());
        String cid = RobustUtils.getMetaData("MANIFEST_META_CID", "");
        sign = generateSign(cid, refDate);
        String uid = this.uid;
        String ip = NetworkUtil.getIPAddress(true);
        String ua = RobustUtils.getDeviceModel();
        Log.e(TAG,"ua:"+ua);
        String ping = checkPingtime();
        // Milliseconds as text, e.g. "300000" while the default applies.
        String interver = getInterver()+"";
        Interceptor interceptor = new GzipRequsetInterceptor();
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(interceptor);
        Call<RefreshInfo> call =  ServiceGenerator.createServiceByInterceptor(ApiService.class, ServiceGenerator.OSS_REPORT_URL,interceptors)
                .refreshOSS(cid,refDate,sign, ParamsGenerator.getInstance().generatorRefresh(  uid, refDate, "1", ip, ua, ping, interver));
        call.enqueue(new DefaultCallBack<RefreshInfo>(new WrapPModelBrige<RefreshInfo>(new PModelBridge<RefreshInfo>() {
                                                                                           @Override
                                                                                           public void onStart() {

                                                                                           }

                                                                                           @Override
                                                                                           public void onSuccess(RefreshInfo data, int code) {
                                                                                               try {
                                                                                                   call.cancel();
                                                                                                   // next_interval is in seconds, so 60 becomes 60000
                                                                                                   // ms; a value of 0 makes every 10 s tick report, and
                                                                                                   // a missing data field throws and resets to the
                                                                                                   // default.
                                                                                                   SERVER_INTERVAL =  data.getData().getNext_interval()*1000;
                                                                                               } catch (Exception e) {
                                                                                                   SERVER_INTERVAL = -1;
                                                                                                   e.printStackTrace();
                                                                                               }
                                                                                           }

                                                                                           @Override
                                                                                           public void onFail(Throwable e, int code) {
                                                                                                // Any failure reverts to the 5 minute default.
                                                                                                SERVER_INTERVAL = -1;
                                                                                           }
                                                                                           @Override
                                                                                           public void onComplete() {

                                                                                           }
                                                                                       }
                                                                                    )
                                                          )
        );
    }

    private synchronized void task() {
        // synchronized plus this guard keep a second scheduler from starting while one is still
        // active; otherwise leftovers are torn down and a new one is started.
        if (pool != null && !pool.isShutdown() && future != null && !future.isCancelled()) {
            //任务已开启并上传心跳，不需要再开启
            return;
        }

        if (pool != null) {
            pool.shutdown();
            pool = null;
        }
        if (future != null) {
            // cancel(true) interrupts a tick that is running.
            future.cancel(true);
            future = null;
        }

        pool = Executors.newScheduledThreadPool(1);
        //心跳任务
        TimerTask heartBeat = new TimerTask() {
            @Override
            public void run() {
                int  interval= getInterver();
                long time = System.currentTimeMillis() - lastReportTime;
                // With the default 300000 ms and 10000 ms ticks, a report goes out roughly every
                // 300 to 310 seconds.
                if(time > interval){
                    report();
                    System.out.println("report:" + time);
                    // Set after the asynchronous enqueue, whatever the outcome, so a failed report
                    // still waits a full interval.
                    lastReportTime = System.currentTimeMillis();
                }else{
                    System.out.println("unreport:" + time);
                }
            }
        };
        // An initial delay of 0 runs the first tick at once.
        future = pool.scheduleAtFixedRate(heartBeat, 0, HEARTBEAT_INTERVEL, TimeUnit.MILLISECONDS);
    }

    private int getInterver() {
       return   SERVER_INTERVAL == -1 ? DEFAULT_INTERVAL:SERVER_INTERVAL;
    }

    private String checkPingtime() {
        String ping =( pingValue+"");
        // A ping set 20 s ago gives "45" for a value of 45; one set 31 s ago gives "".
        return (System.currentTimeMillis()-pingTime)>30000?"":ping;
    }

    private static String generateSign(String cid, String date) {
        // Concatenates labelled cid and ref_date values with a fixed trailing string before
        // hashing.
        String signStr = "cid" + cid + "ref_date" + date + "SIGN_SALT_PLACEHOLDER";
        return string2MD5(signStr);
    }

    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            // Returns an empty sign when MD5 is unavailable.
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads to two digits, so 0x0A is written as "0a".
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    private static String getFormatTime(long mills) {
        // The pattern puts the hour directly after the day digits with no separator and uses the
        // default locale; a new formatter per call avoids sharing SimpleDateFormat across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm:ss.SSS", Locale.getDefault());
        return TimeUtils.millis2String(mills, sdf);
    }

    static class GzipRequsetInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests without a body or already marked with an encoding pass through unchanged,
            // avoiding double compression.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }
            Request compressRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();

            return chain.proceed(compressRequest);
        }

        private RequestBody gzip(final RequestBody body) {

            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    // -1 marks the length as unknown, because the compressed size is known only
                    // after writing, so OkHttp sends the body chunked.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink sinker = Okio.buffer(new GzipSink(sink));
                    body.writeTo(sinker);
                    // Closing the gzip sink writes the gzip trailer, without which the compressed
                    // body is incomplete.
                    sinker.close();
                }
            };
        }

    }
}
