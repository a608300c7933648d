/*
 * Shows the home page: a template list from HomeAdapter, a title painted with a horizontal
 * gradient, and a settings button. Tapping a template may first pass through a rating prompt, then
 * starts the screen for that template's type. The adapter is reloaded in every onStart, so the
 * list is refreshed each time the fragment starts.
 */
package com.evvemex.secret.ui.activity.main;

import android.annotation.SuppressLint;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.base.BaseItem;
import com.evvemex.secret.common.base.ItemClickHelper;
import com.evvemex.secret.model.TemplateItem;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.adapter.HomeAdapter;
import com.evvemex.secret.ui.activity.scan.baby.BabyPredictorActivity;
import com.evvemex.secret.ui.activity.scan.detect.DetectActivity;
import com.evvemex.secret.ui.activity.scan.duel.BeautyDuelActivity;
import com.evvemex.secret.ui.activity.scan.older.MakeOlderActivity;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;
import com.evvemex.secret.ui.activity.setting.SettingActivity;
import com.evvemex.secret.ui.widget.CustomFontTextView;

import facesecret.scanner.camera.R;

public class MainFragment extends BaseFragment<MainActivity> implements
        ItemClickHelper.OnItemClickListener {

    public static MainFragment newInstance() {
        Bundle bundle = new Bundle();
        MainFragment fragment = new MainFragment();
        // Setting an empty Bundle means getArguments returns a non-null value for this fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.main_content_recycle)
    RecyclerView mRvHomeList;
    @BindView(R.id.main_title)
    CustomFontTextView main_title;

    private HomeAdapter adapter;

    @SuppressLint("NewApi")
    @Override
    protected void initViews(View rootView) {
        adapter = new HomeAdapter();
        mRvHomeList.setAdapter(adapter);
        // The fragment implements the listener itself, so taps arrive in onItemClick.
        new ItemClickHelper(mRvHomeList, adapter).setOnItemClickListener(MainFragment.this);
        // The gradient needs the measured width, so apply it after layout
        main_title.post(this::applyTitleGradient);
    }

    private void applyTitleGradient() {
        // The gradient runs from x 0 to the title's width, from blue_font_start to blue_font;
        // CLAMP keeps the end colours for any pixels past either end.
        Shader lg = new LinearGradient(
                0, 0, main_title.getWidth(), 0,
                new int[]{getResources().getColor(R.color.blue_font_start), getResources().getColor(R.color.blue_font)},
                null, Shader.TileMode.CLAMP);
        main_title.getPaint().setShader(lg);
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int position, BaseItem item) {
        // Only TemplateItem taps do anything; other item types are ignored.
        if (item instanceof TemplateItem) {
            Runnable action = () -> onTemplateSelected(item);
            // If canRate(3) is true and the type is 1, the rating dialog opens with the action
            // handed to it, so MakeOlderActivity starts only if that dialog runs the action. Type
            // 2 skips the prompt and shows the toast at once. When canRate(3) is false, every type
            // runs straight away.
            if (RatingUtil.canRate(3)) {
                TemplateItem templateItem = (TemplateItem) item;
                if (templateItem.type != 2) {
                    RateDialogFragment.showForRating(getParentFragmentManager(), 3, action);
                    return;
                }
            }
            action.run();
        }
    }

    private void onTemplateSelected(BaseItem item) {
        // Types 1, 3, 4 and 5 open a screen, type 2 shows the "developing" toast, and any other
        // type does nothing.
        switch (((TemplateItem) item).type) {
            case 1:
                MakeOlderActivity.start(activity);
                break;
            case 2:
                Toast.makeText(getContext(), R.string.developing, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                BabyPredictorActivity.start(activity);
                break;
            case 4:
                DetectActivity.start(activity);
                break;
            case 5:
                BeautyDuelActivity.start(activity);
                break;
            default:
                break;
        }
    }

    @OnClick
    public void onSettingClick() {
        SettingActivity.start(activity);
        // Sends the same "enter_setting_page" event as the settings button on the feature page.
        StatisticReporter.reportBehavior("enter_setting_page");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected boolean isAutoLoad() {
        return true;
    }
}
