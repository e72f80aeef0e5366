/*
 * Shows the profile page: height, weight, step goal, BMI, nickname and avatar, all read from
 * MySharedPf, plus rows that open other screens and a logout button. onCreateView binds the views,
 * fills them through refreshViews, attaches the click handlers and registers on the default
 * EventBus. refreshViews runs again in onResume and whenever an InfoChanged event arrives.
 * onResume and setUserVisibleHint hide rows for the "ZNSB" device factory. viewReady and the
 * EventBus registration are set in onCreateView and undone in onDestroyView, and
 * setUserVisibleHint checks viewReady before touching views.
 */
package com.mivoto.ruili.mypage.main.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.mivoto.ruili.ProductNeed.entity.UserBean;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseFragment;
import com.mivoto.ruili.configpage.main.view.LineItemView;
import com.mivoto.ruili.db.DaoManager;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.BaseObserver;
import com.mivoto.ruili.eventbus.InfoChanged;
import com.mivoto.ruili.guide.LoginActivity;
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;
import com.mivoto.ruili.http.HttpImpl;
import com.mivoto.ruili.mypage.AboutUsActivity;
import com.mivoto.ruili.mypage.FeedBackActivity;
import com.mivoto.ruili.mypage.MyGoalActivity;
import com.mivoto.ruili.mypage.MyPersonalActivity;
import com.mivoto.ruili.mypage.QuestionActivity;
import com.mivoto.ruili.reactive.ReactiveExecutor;
import com.mivoto.ruili.utils.ActivityUtils;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.DeviceHomeDataSp;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.FastBlurUtil;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.PreferenceSettings;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MypageFragment extends BaseFragment {

    @BindView(R.id.personItemView)
    LineItemView personItemView;

    @BindView(R.id.goalItemView)
    LineItemView goalItemView;

    @BindView(R.id.feedBackItemView)
    LineItemView feedBackItemView;

    @BindView(R.id.helpItemView)
    LineItemView questionItemView;

    @BindView(R.id.txtUserName)
    TextView txtUserName;

    @BindView(R.id.aboutItemView)
    LineItemView aboutItemView;

    @BindView(R.id.tv_height)
    TextView tvHeight;

    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(R.id.tv_goal)
    TextView tvGoal;

    @BindView(R.id.head)
    CircleImageView head;

    @BindView(R.id.logout)
    Button logout;

    @BindView(R.id.questionViewId)
    View questionViewId;


    @BindView(R.id.tv_bmi)
    TextView tvBmi;

    @BindView(R.id.rlHead)
    RelativeLayout rlHead;

    /**
     * Preference store read by refreshViews, calculateBmi and the visibility checks; it is
     * assigned in onCreateView, so all of those need onCreateView to have run first.
     */
    MySharedPf sharedPf;

    /**
     * True from the end of onCreateView until onDestroyView, so setUserVisibleHint can tell
     * whether the bound views exist.
     */
    boolean viewReady;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Attaches handlers to the logout button and the five rows; it needs the views bound, so
     * onCreateView calls it after ButterKnife.bind.
     */
    private void bindClickListeners() {
        logout.setOnClickListener((view -> {
            // Logout asks first; the negative button only closes the dialog, and
            // setCancelable(true) lets the back key close it too.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.logoutTip));
            builder.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> {
                // Only these two MySharedPf flags change; MySharedPf is not among the stores
                // cleared below.
                MySharedPf.getInstance(getContext()).setBoolean("isfirstrun", true);
                MySharedPf.getInstance(getContext()).setBoolean("is_first_profile", true);

                PreferenceSettings.getInstance(getContext()).deleteCache();
                SleepSharedPf.getInstance(getContext()).clearCache();
                DeviceSharedPf.getInstance(getContext()).deleteCache();
                DeviceHomeDataSp.getInstance(getContext()).deleteCache();
                SqlHelper.clearAll();
                // DaoSession.clear() empties the session's identity cache, so entities loaded
                // before logout are not handed back after SqlHelper.clearAll().
                DaoManager.getInstance().getDaoSession().clear();
                ActivityUtils.removeAllActivity();

                Intent mainIntent = new Intent(getContext(), LoginActivity.class);
                startActivity(mainIntent);

            });
            builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }));
        personItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), MyPersonalActivity.class);
                startActivity(intent);
                // After opening MyPersonalActivity it also sends a request: the map is serialized
                // by Gson into one JSON string, passed to HttpImpl.getUserInfo and run on the
                // schedulers from ReactiveExecutor; success shows a toast and the UserBean is not
                // used.
                Map<String, Object> pMap = new HashMap<>();
                pMap.put("email", "user@mail.example");
                pMap.put("password", "YOUR_PASSWORD");
                pMap.put("platform", "Android");
                pMap.put("userType", 0);

                String paramJson = new Gson().toJson(pMap);
                HttpImpl.getInstance().getUserInfo(paramJson).compose(ReactiveExecutor.applySchedulers()).subscribe(new BaseObserver<UserBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(UserBean userBean) {
                        Utils.showToast(MypageFragment.this.getContext(), "成功啦");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Prints the stack trace, then hands the error on to BaseObserver's own
                        // handling.
                        throwable.printStackTrace();
                        super.onError(throwable);
                    }
                });
            }
        });
        goalItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), MyGoalActivity.class);
                startActivity(intent);
            }
        });

        aboutItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
        questionItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), QuestionActivity.class);
                startActivity(intent);
            }
        });

        feedBackItemView.setOnItemClick(new LineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.fragment_mypage, null);
        // Binding must come before refreshViews and bindClickListeners, which both use the bound
        // fields; sharedPf likewise must be set before refreshViews reads it.
        unbinder = ButterKnife.bind(this, v);
        sharedPf = MySharedPf.getInstance(getContext());
        refreshViews();
        bindClickListeners();
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice without unregistering.
        EventBus.getDefault().register(this);
        viewReady = true;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored values on every resume, picking up edits made in the activities
        // opened from the rows.
        refreshViews();
        // Only for the "ZNSB" factory: a device type above 2 hides the goal row and 2 or below
        // shows it, e.g. type 3 hides it; the question row and questionViewId are hidden whatever
        // the type. For other factories nothing is changed here.
        if ("ZNSB".equals(sharedPf.getDeviceFactory())) {
            if (sharedPf.getDeviceType() > 2) {
                goalItemView.setVisibility(View.GONE);
            }else {
                goalItemView.setVisibility(View.VISIBLE);
            }
            questionItemView.setVisibility(View.GONE);
            questionViewId.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind() throws IllegalStateException, so this must run once per binding.
        // Dropping viewReady stops setUserVisibleHint from touching the cleared views.
        unbinder.unbind();
        viewReady = false;
        EventBus.getDefault().unregister(this);
    }

    private void refreshViews() {
        // Unit code 0 selects the imperial labels (Inch, lb) and any other value, including the
        // default 1, the metric ones; the number itself is shown as stored, with no conversion.
        if (sharedPf.getInt("heightType", 1) == 0) {
            tvHeight.setText(sharedPf.getString("height") + "Inch");
        } else {
            tvHeight.setText(sharedPf.getString("height") + "cm");
        }
        if (sharedPf.getInt("weightType", 1) == 0) {
            tvWeight.setText(sharedPf.getString("weight") + "lb");
        } else {
            tvWeight.setText(sharedPf.getString("weight") + "kg");
        }
        // The step goal shows 10000 when none is stored.
        tvGoal.setText("" + sharedPf.getInt("target", 10000));
        tvBmi.setText(calculateBmi());
        txtUserName.setText(sharedPf.getString("nickname", "Vistor"));
        String imgString = MySharedPf.getInstance(getContext()).getString("headimage");
        // The default equals the string tested below, so a missing sex gives the male avatar.
        String sex = MySharedPf.getInstance(getContext()).getString("sex", "男");
        Bitmap bm = null;
        BitmapDrawable bitmapDrawable = null;
        // With a stored image, the decoded bitmap becomes the avatar and a FastBlurUtil-blurred
        // copy the header background; without one only the avatar is chosen by sex and rlHead
        // keeps whatever background it already had.
        if (imgString != null) {
            bm = Conversion.convertStringToBitmap(imgString);
            head.setImageBitmap(bm);
            bitmapDrawable = new BitmapDrawable(getResources(), FastBlurUtil.doBlur(bm, 100, false));
            rlHead.setBackground(bitmapDrawable);
        } else {
            if (sex.equals("男")) {
                head.setImageResource(R.mipmap.head_male);
            } else {
                head.setImageResource(R.mipmap.head_female);
            }
        }
    }

    @Subscribe
    public void updateInfo(InfoChanged date) {
        refreshViews();
    }

    /**
     * Returns BMI as text with one decimal: weight in kg over height in metres squared. Imperial
     * values first go through Utils.feetToCm and Utils.poundToKg, and an empty value falls back to
     * 60 kg or 172 cm. Example with both empty: 1.72 × 1.72 = 2.9584, 60 / 2.9584 ≈ 20.28, giving
     * "20.3".
     */
    public String calculateBmi() {
        int weightType = sharedPf.getInt("weightType", 1);
        String height;
        String weight;
        if (sharedPf.getInt("heightType", 1) == 0) {
            height = Utils.feetToCm(sharedPf.getString("height"));
        } else {
            height = sharedPf.getString("height");

        }
        if (weightType == 0) {
            weight = Utils.poundToKg(sharedPf.getString("weight"));
        } else {
            weight = sharedPf.getString("weight");

        }

        // Locale.ENGLISH fixes '.' as the decimal separator whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
        if (TextUtils.isEmpty(weight))
            weight = "60";
        if (TextUtils.isEmpty(height))
            height = "172";
        // Non-numeric text makes Float.parseFloat throw NumberFormatException; a height of 0
        // yields an infinite or NaN float, which new BigDecimal rejects with
        // NumberFormatException.
        float weightKg = Float.parseFloat(weight);
        float heightM = (float) (Float.parseFloat(height) / 100.0);
        float bmi = weightKg / (heightM * heightM);
        // rounded half-up to one decimal place
        return df.format(new BigDecimal(bmi).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page is visible and its views are bound. Only the goal row is updated
        // here; the question row is left to onResume.
        if (isVisibleToUser && viewReady) {
            if ("ZNSB".equals(sharedPf.getDeviceFactory()))
                if (sharedPf.getDeviceType() > 2) {
                    goalItemView.setVisibility(View.GONE);
                }else {
                    goalItemView.setVisibility(View.VISIBLE);
                }
        }
    }


}
