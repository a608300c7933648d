/*
 * Shows the first consent prompt: two text blocks built from HTML string resources with tappable
 * links, plus agree and disagree buttons. showDialog is the only place the listener is set, so an
 * instance created any other way, such as one restored by the fragment manager, has a null
 * listener and its buttons do nothing. A click reports whether agree was pressed and then closes
 * the dialog 200 ms later.
 */
package com.evvemex.secret.ui.activity.gdpr;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseDialog;
import com.evvemex.secret.common.util.ResourceUtils;

import facesecret.scanner.camera.R;

public class GDPRFirstDialog extends BaseDialog<BaseActivity> {
    private OnConsentListener listener;

    public static void showDialog(FragmentManager fragmentManager, OnConsentListener listener) {
        GDPRFirstDialog dialog = new GDPRFirstDialog();
        dialog.listener = listener;
        dialog.show(fragmentManager, GDPRFirstDialog.class.getSimpleName());
    }

    @BindView(R.id.tv_protocol_1)
    TextView mTvProtocol1;
    @BindView(R.id.tv_protocol_2)
    TextView mTvProtocol2;

    @Override
    protected void initViews() {
        // Html.fromHtml turns the resource markup into spans; the LinkMovementMethod set below is
        // what makes the link spans respond to taps.
        mTvProtocol1.setText(Html.fromHtml(ResourceUtils.getString(R.string.gdpr_text_1)));
        mTvProtocol2.setText(Html.fromHtml(ResourceUtils.getString(R.string.gdpr_text_2)));
        mTvProtocol1.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick
    void onViewClick(View v) {
        // With no listener the click is ignored and the dialog stays open.
        if (listener != null) {
            // Reports true only for tv_agree; any other bound view, here tv_disagree, reports
            // false.
            listener.onClick(v.getId() == R.id.tv_agree);
            // Close shortly after the click so the press feedback is still visible
            v.postDelayed(this::dismissAllowingStateLoss, 200);
        }
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gdpr_first;
    }

    public interface OnConsentListener {
        void onClick(boolean agreed);
    }
}
