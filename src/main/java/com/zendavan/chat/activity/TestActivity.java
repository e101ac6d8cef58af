/*
 * A test screen built on ChatMvpActivity. initView puts the session uid into an input, wires a
 * refresh layout to a string list adapter and schedules delayedInit five seconds later on the app
 * handler. The refresh callback creates the adapter on demand, and after a one-second delay it
 * either replaces the list or appends twenty numbered strings from initData. onClick picks a
 * branch by the clicked view's id. One branch starts another activity by intent, one opens
 * AddFriendActivity, and one times a square-and-multiply modular exponentiation on three fixed
 * decimal strings and logs both the result and the thread time it took.
 */
package com.zendavan.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.log.util.LogUtils;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.callback.view.ChatListView;
import com.zendavan.common.mvp.view.ChatMvpActivity;
import com.zendavan.common.util.SessionManager;
import com.zendavan.common.widget.CommonRefreshLayout;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends ChatMvpActivity {

    @BindView(com.zendavan.im.R.id.commonrefreshlayout)
    CommonRefreshLayout mCommonrefreshlayout;
    @BindView(2131493139)
    FrameLayout mInputLayout;
    @BindView(com.zendavan.im.R.id.bk_layout)
    RelativeLayout mBkLayout;
    @BindView(2131493210)
    Button mLogoutBt;
    @BindView(2131493385)
    Button mSendSingle;
    @BindView(2131493380)
    Button mSendGroup;
    @BindView(2131493566)
    TextView mTvXxxx;
    int count = 0;
    @BindView(2131493378)
    EditText mSendEdId;
    @BindView(2131493377)
    EditText mSendEd;

    @Override
    public int getLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        // dataLoaded is cleared before setupRefreshLayout triggers the first refresh.
        dataLoaded = false;
        fillSendEditText();
        setupRefreshLayout();
        // delayedInit runs 5000 ms after initView, posted on the handler returned by
        // CommonApp.getHandler().
        CommonApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayedInit();
            }
        }, 5000);
    }

    /**
     * Reads the uid from SessionManager into mSendEd, so the view bindings must already be in
     * place when initView runs.
     */
    private void fillSendEditText() {
        String sendId = SessionManager.getUid();
        mSendEd.setText(sendId);
    }

    @SuppressLint("ServiceCast")
    private void delayedInit() {
    }

    /**
     * Gives the refresh layout a ChatListView callback and then calls refresh(). Only getAdapter
     * assigns the adapter field, so notifyDataChanged and clearAdapter depend on getAdapter having
     * run first.
     */
    private void setupRefreshLayout() {
        mCommonrefreshlayout.setCallback(new ChatListView() {
            @Override
            public BaseQuickAdapter getAdapter() {
                // Each call builds a new adapter over an empty list and overwrites the field, so
                // only the latest adapter receives later data.
                adapter = new BaseRyAdapter<String>(R.layout.test_layout, new ArrayList<String>()) {
                    @Override
                    protected void convertItem(BaseViewHolder helper, String item, int position) {
                        helper.setText(R.id.test_tv, item);
                    }
                };
                return adapter;
            }

            @Override
            public void notifyDataChanged() {
                // new Handler() uses the looper of the calling thread; after 1000 ms the whole
                // list is replaced with the twenty strings from initData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.replaceData(initData());
                    }
                }, 1000);
            }

            @Override
            public void clearAdapter() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Appends rather than replaces, so each call adds another twenty rows; two
                        // calls give forty rows, "0" to "19" twice.
                        adapter.addData(initData());
                    }
                }, 1000);
            }
        });
        mCommonrefreshlayout.refresh();
    }

    private BaseRyAdapter<String> adapter;

    /**
     * Returns a new list of the strings "0" through "19".
     */
    public List<String> initData() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            strings.add("" + i);
        }
        return strings;
    }

    @OnClick({2131493210, 2131492922, 2131493385, 2131493380,
            2131492899, 2131493316, 2131492897, 2131493456})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.logout_bt) {
            // Implicit intent with a custom action and the default category; if no installed
            // activity matches it, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent();
            intent.setAction("miui.intent.action.OP_AUTO_START");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } else if (i == R.id.bk_layout) {
        } else if (i == R.id.send_single) {
        } else if (i == R.id.send_group) {
        } else if (i == R.id.adduser) {
            AddFriendActivity.start(this, 0);
        } else if (i == R.id.removeuser) {
        } else if (i == R.id.add_list) {
            // currentThreadTimeMillis counts CPU time of this thread only, so the logged duration
            // leaves out time spent waiting or descheduled.
            long startTime = SystemClock.currentThreadTimeMillis();
            // The three decimal strings are base, exponent and modulus, in that order; new
            // BigInteger throws NumberFormatException if any of them is not a valid number.
            String result = modPow("28983650315991706323379781509602460103737988647499856654579286536795970729100870713018018250761477089166727230296348970644387971115651062205222403901823958205346219612238962811498178729954673013027536813462448285360964583697802345798232771234809034479796267726386273791516637688046826584640495387485652133156945393935286336288192425020056255421020186215951546920041689304195416446383944289332574639605835823733769094196374855243578373340467482431176175036816287107528411330984109719314106677468490726120906457026661235820658120504406675413460529613646927285812996207897053981236932986798200019462150827722809679255722",
                    "13298713345261626611479287467216905512730291646593632245786596503121792670248007923104891993094944350581313511330014962529368910948594094064080547904553981617615722415673653545449816580174683770898877711077989490780733456389834057781973428964283415779973373823862448928894856598643723415817848072186870823076623213899311735303043643784369108420215007904972250869821722396015347097310677155982084086856816910146467735154815304384185358755784572380250991862795191005758973821052896384303554802889662647354665232073126920042713190203612121309926705671810750453530954762071103972059341591366920133141004633274546333476936",
                    "32317006071311007300338913926423828248817941241140239112842009751400741706634354222619689417363569347117901737909704191754605873209195028853758986185622153212175412514901774520270235796078236248884246189477587641105928646099411723245426622522193230540919037680524235519125679715870117001058055877651038861847280257976054903569732561526167081339361799541336476559160368317896729073178384589680639671900977202194168647225871031411336429319536193471636533209717077448227988588565369208645296636077250268955505928362751121174096972998068410554359584866583291642136218231078990999448652468262416972035911852507045361090559");
            long endTime = SystemClock.currentThreadTimeMillis();
            LogUtils.log("执行结果:" + result);
            LogUtils.log("执行时间" + (endTime - startTime));
        } else if (i == R.id.test_burn_after_reading) {
            burnAfterReading();
        }
    }

    private void burnAfterReading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Square-and-multiply modular exponentiation, logging each step.
    private String modPow(String baseText, String exponentText, String modulusText) {
        // Invariant: result times base to the remaining exponent, taken mod modulus, equals the
        // answer, and each pass consumes the lowest bit of the exponent. Example with base 3,
        // exponent 5 (binary 101) and modulus 7: bit 1 gives result 3 and base 2, bit 0 leaves
        // result 3 with base 4, and bit 1 gives 12 mod 7 = 5. That matches 243 mod 7 = 5.
        BigInteger result = new BigInteger("1");
        BigInteger base = new BigInteger(baseText);
        BigInteger exponent = new BigInteger(exponentText);
        BigInteger two = new BigInteger("2");
        BigInteger one = new BigInteger("1");
        BigInteger zero = new BigInteger("0");
        BigInteger modulus = new BigInteger(modulusText);
        int i = 0;
        // BigInteger.compareTo returns -1, 0 or 1, so == 1 means the exponent is positive. A zero
        // or negative exponent skips the loop and returns "1" without reducing by modulus.
        while (exponent.compareTo(zero) == 1) {
            // An odd exponent means the current power of the base belongs in the product.
            if (exponent.remainder(two).compareTo(one) == 0) {
                result = result.multiply(base).remainder(modulus);
            }
            // Squaring keeps base equal to the original base raised to 2^(i+1) mod modulus after
            // pass i.
            base = base.multiply(base).remainder(modulus);
            // Integer division drops the bit just used, so the loop runs once per bit of the
            // exponent.
            exponent = exponent.divide(two);
            // Logs one line per pass, so an n-bit exponent produces n log lines.
            LogUtils.log("执行过程:循环次数:" + i + "循环的y的值:" + exponent.toString() + "循环的结果值:" + result.toString());
            i++;
        }
        return result.toString();
    }
}
