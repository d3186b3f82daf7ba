/*
 * Opens a single withdrawal page chosen by the showType extra, which startWx, startBank and
 * startZfb set to 0, 1 and 2, and sets a matching title. At the same time it requests the card
 * state and stores it in an activity-scoped WithdrawViewModel, with the same request id and result
 * handling as Withdraw2Activity.
 */
package com.jx885.axjk.proxy.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AgentCardResponse;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.NLog;
import com.jx885.library.view.BaseActivity;

public class WithdrawActivity extends BaseActivity {

    public static void startWx(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("showType", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startBank(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("showType", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startZfb(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("showType", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private WithdrawViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment);
        super.onCreate(savedInstanceState);
        // Scoped to this activity, so the card state survives configuration changes.
        viewModel = new ViewModelProvider(this).get(WithdrawViewModel.class);
        setDisplayHomeAsUpEnabled();

        // The card-state request is issued before the page is chosen and does not depend on
        // showType.
        request(_QUERY_CARD_STATE);

        // A missing extra, or any value other than 1 or 2, falls to the last branch and shows
        // WithdrawWxFragment.
        int showType = getIntent().getIntExtra("showType", 0);
        if (showType == 1) {
            setTitle("提现至银行卡");
            // The page is added only on a fresh start. After recreation the fragment manager
            // restores the earlier page, and adding again would stack a duplicate in the
            // container.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, new WithdrawBankFragment()).commitAllowingStateLoss();
            }
        } else {
            if (showType == 2) {
                setTitle("提现至支付宝");
                if (savedInstanceState == null) {
                    // Pages here use the no-argument constructor, so unlike in Withdraw2Activity
                    // no balance is passed in.
                    getSupportFragmentManager().beginTransaction().add(R.id.container, new WithdrawZfbFragment()).commitAllowingStateLoss();
                }
            } else {
                setTitle("提现至微信钱包");
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.container, new WithdrawWxFragment()).commitAllowingStateLoss();
                }
            }
        }
    }


    private final int _QUERY_CARD_STATE = 28;

    @Override
    public Object doInBackground(int requestId, String parameter) throws HttpException {
        if (requestId == _QUERY_CARD_STATE) {
            return AxjkAction.queryShowCard();
        }
        // Ids other than the card-state request fall through to the base class.
        return super.doInBackground(requestId, parameter);
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        super.onSuccess(requestId, result);
        if (requestId == _QUERY_CARD_STATE) {
            AgentCardResponse response = (AgentCardResponse) result;
            // The card state is stored only when errcode is 0 and data is present. Otherwise the
            // view model keeps its previous value.
            if (response.getErrcode() == 0 && response.getData() != null) {
                viewModel.setCardState(response.getData().getState());
                NLog.d("Hyttt", "当前不过包退卡开通状态:activity->" + viewModel.getCardState().getValue());
            }
        }
    }

}
