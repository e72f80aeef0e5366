/*
 * Reads body-composition measurements from a Bluetooth scale through JalbetecSDK and draws them.
 * onCreateView binds the views, replays the last saved MWeight and calls startScan. startScan
 * builds an MUser from stored preferences, registers a listener and starts scanning. The first
 * device reported is connected to, and the listener's weight and body-fat callbacks update the
 * dial, the texts and the stored preferences. showWeight also caches six values in fields that the
 * click handlers send on to EletricAnalyse. The connected flag is shared by the listener,
 * setUserVisibleHint and onDestroyView.
 */
package com.mivoto.ruili.homepage.eletric;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivoto.ruili.R;
import com.mivoto.ruili.entity.MDevice;
import com.mivoto.ruili.eventbus.EletricUpdate;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.RoateView;
import com.jalbetec.scale.api.JalbetecSDK;
import com.jalbetec.scale.api.OnJalbetecScaleListener;
import com.jalbetec.scale.model.MUser;
import com.jalbetec.scale.model.MWeight;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class EletricFragment extends Fragment {
    @BindView(R.id.ruleProgress)
    RoateView ruleProgress;
    @BindView(R.id.txtWeight)
    TextView txtWeight;
    @BindView(R.id.ivBFR)
    ImageView ivBFR;
    @BindView(R.id.ivBMI)
    ImageView ivBMI;
    @BindView(R.id.txtBFRValue)
    TextView txtBFRValue;
    @BindView(R.id.txtBMIValue)
    TextView txtBMIValue;
    @BindView(R.id.txtUVI)
    TextView txtUVI;
    @BindView(R.id.txtTSR)
    TextView txtTSR;
    @BindView(R.id.txtProtein)
    TextView txtProtein;
    @BindView(R.id.txtBMR)
    TextView txtBMR;
    @BindView(R.id.txtMuscle)
    TextView txtMuscle;
    @BindView(R.id.txtSkeleton)
    TextView txtSkeleton;
    @BindView(R.id.ivUVI)
    ImageView ivUVI;
    @BindView(R.id.ivTSR)
    ImageView ivTSR;
    @BindView(R.id.ivProtein)
    ImageView ivProtein;
    @BindView(R.id.ivBMR)
    ImageView ivBMR;
    @BindView(R.id.ivMuscle)
    ImageView ivMuscle;
    @BindView(R.id.ivSkeleton)
    ImageView ivSkeleton;
    @BindView(R.id.rlBMR)
    RelativeLayout rlBMR;
    @BindView(R.id.rlMuscle)
    RelativeLayout rlMuscle;
    @BindView(R.id.rlNZ)
    RelativeLayout rlNZ;
    @BindView(R.id.rlPRotein)
    RelativeLayout rlPRotein;
    @BindView(R.id.rlSkeleton)
    RelativeLayout rlSkeleton;
    @BindView(R.id.rlTSR)
    RelativeLayout rlTSR;
    MySharedPf sharedPf;
    private MUser user;
    Unbinder unbinder;
    
    private List<MDevice> devices = new ArrayList<>();
    final String tag = EletricFragment.class.getSimpleName();
    
    public EletricFragment() {
        new Random();
        new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
            }
        };
        
        // One decimal place is used for every displayed figure, e.g. 65.43 is shown as 65.4.
        df = new DecimalFormat("0.0");
    }
    
    /**
     * Set in onDeviceConnected and cleared on disconnect and in onDestroyView; while it is true,
     * found devices are ignored.
     */
    boolean connected = false;
    DecimalFormat df;
    
    /**
     * Needs sharedPf to be assigned already, which onCreateView does before calling this.
     */
    private void startScan() {
        String sex = MySharedPf.getInstance(getContext()).getString("sex", "男");
        String birth = sharedPf.getString("birth", "1995-02-01");
        String[] ymd = birth.split("-");
        // Only the part before the first "-" is used, as the birth year; age is the current
        // calendar year minus it, so the birthday within the year is ignored. A non-numeric year
        // throws NumberFormatException.
        int y = Integer.valueOf(String.valueOf(ymd[0]));
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int age = year - y;
        
        // heightType 0 means the stored height is converted with Utils.feetToCm first; any other
        // value parses the stored height directly, defaulting to "170". Either path throws if the
        // result is not an integer string.
        int height = sharedPf.getInt("heightType", 1) == 0 ? Integer.valueOf(Utils.feetToCm(sharedPf.getString("height"))) : Integer.valueOf(sharedPf.getString("height", "170"));
        
        user = new MUser();
        user.setAge(age);
        user.setHeight(height);
        // The stored sex string equal to the default maps to 0, and any other value maps to 1.
        user.setSex(sex.equals("男") ? 0 : 1);
        user.setUnit(1);
        
        // The listener is registered before startScan at the end of this method, so no callback
        // can be missed; its callbacks read the user, df, sharedPf and the view fields of this
        // fragment.
        JalbetecSDK.getInstance().init(getContext(), new OnJalbetecScaleListener() {
            @Override
            public void onDeviceFound(BluetoothDevice btDevice) {
                Log.d(tag, "onDeviceFound--->>> address=" + btDevice.getAddress());
        
                if (connected) {
                    return;
                }
                // Adds each address to devices at most once; a repeated report of the same address
                // is not added again.
                boolean isContained = false;
                if (devices.size() != 0) {
                    for (MDevice p : devices) {
                        if (p.getAddress().equals(btDevice.getAddress())) {
                            isContained = true;
                            break;
                        }
                    }
                }
                if (!isContained) {
                    Log.d(tag, "onDeviceFound--->>> address=" + btDevice.getAddress());
                    devices.add(new MDevice(btDevice.getName(), btDevice.getAddress(), btDevice));
                }
        
                // Runs whether or not the device was new, so the first device reported while
                // unconnected is the one connected to.
                JalbetecSDK.getInstance().stopScan();
                Utils.showToast(getContext(), getString(R.string.startConnBodyFatSaid));
                JalbetecSDK.getInstance().connect(btDevice);
        
            }
            @Override
            public void onDeviceDisconnected(BluetoothDevice btDevice) {
                // The toast is skipped when the fragment is detached or the app is in the
                // background.
                if (getContext() != null && !Utils.isBackground(getContext())) {
                    Utils.showToast(getContext(), getContext().getResources().getString(R.string.BodyFatSaidDisconn));
                }
                // Clearing the flag lets setUserVisibleHint and the found-device callback act again.
                connected = false;
            }
            
            @Override
            public void onBluetoothOff() {
                // When Bluetooth is switched off the SDK connection is dropped; switching it back
                // on restarts the scan.
                JalbetecSDK.getInstance().disconnect();
            }
            
            @Override
            public void onBluetoothOn() {
                JalbetecSDK.getInstance().startScan();
            }
            
            @Override
            public void onWeightResult(float zindex, float weight, int stable, float bmi, float rom) {
                // The views are null after onDestroyView has unbound them, so the dial and text
                // are only updated while the view exists. zindex, not weight, is the figure shown
                // and saved: 65.8 turns the dial by (int) 65 and shows "65.8kg".
                if (ruleProgress != null && txtWeight != null) {
                    ruleProgress.setRoate((int) zindex);
                    txtWeight.setText(df.format(zindex) + "kg");
                }
                sharedPf.setFloat("eletric_weight", zindex);
            }

	@Override
	public void onWeightChanged(float zindex, float weight, int stable) {
            DecimalFormat df = new DecimalFormat("0.0");
            if (ruleProgress != null && txtWeight != null) {
                ruleProgress.setRoate((int) zindex);
                txtWeight.setText(df.format(zindex) + "kg");
            }
            // The user profile is sent to the SDK again on each weight change.
            JalbetecSDK.getInstance().setUser(user);
        
        }
            
        @Override
        public void onDeviceConnected(BluetoothDevice btDevice) {
            Utils.showToast(getContext(), getString(R.string.HaveConnBodyFatSaid));
            // Once set, the found-device callback returns early and setUserVisibleHint no longer issues its calls.
            connected = true;
        }
            
        @Override
        public void onBodyFatResult(float zindex, float weight, int stable, MWeight bodyfat) {
            // The result is saved as a serialized string before it is drawn, so restoreLastWeight
            // can show it the next time the view is created, even when the view is gone now.
            sharedPf.setString("eletric_MWeight", Conversion.objectToString(bodyfat));
            if (txtWeight != null) {
                showWeight(bodyfat);
            }
        }
            
        @Override
        public void onAdvertResult(BluetoothDevice btDevice, float zindex, float weight, int stable, MWeight bodyfat) {
                
        }
            
        @Override
        public void onAdvertWeight(BluetoothDevice btDevice, float zindex, float weight, int stable) {
               
        }
            
        @Override
        public void onAdvertMeasureStart(BluetoothDevice btDevice, float zindex, float weight, int stable, float bmi, float rom) {
               
        }
            
        @Override
        public void onScaleStatus() {
               
        }
        });
        
        JalbetecSDK.getInstance().setUser(user);
        JalbetecSDK.getInstance().startScan();//开启扫描
        Log.d("EletricFragment", " startScan");
    }
    
    /**
     * If no MWeight has been saved, stringToObject gives null and nothing is drawn.
     */
    private void restoreLastWeight() {
        MWeight weight = (MWeight)Conversion.stringToObject(sharedPf.getString("eletric_MWeight"));
        if (weight != null) {
            showWeight(weight);
        }
    }
    
    /**
     * Writes to the views without null checks, so callers must make sure the views are bound;
     * onBodyFatResult checks txtWeight first.
     */
    void showWeight(MWeight weight) {    
        txtWeight.setText(df.format(weight.getWeight()) + "kg");
        ruleProgress.setRoate((int) weight.getWeight());
        txtBFRValue.setText(df.format(weight.getFat()) + "%");
        txtBMIValue.setText(df.format(weight.getBmi()));
        txtUVI.setText(df.format(weight.getVisFat()));
        txtTSR.setText(df.format(weight.getWater()) + "%");
        txtProtein.setText(df.format(weight.getProtein()) + "%");
        txtBMR.setText(weight.getBmr() + getString(R.string.calo));
        txtMuscle.setText(df.format(weight.getMuscle()) + "%");
        txtSkeleton.setText(df.format(weight.getBone()) + "kg");
        ivBMI.setVisibility(View.VISIBLE);
        ivBFR.setVisibility(View.VISIBLE);
        // A BMI from 18.5 up to but not including 25 is normal, e.g. 24.9 is normal and 25.0 is
        // high.
        if (weight.getBmi() >= 18.5 && weight.getBmi() < 25) {
            ivBMI.setBackgroundResource(R.mipmap.body_normal);
        } else if (weight.getBmi() < 18.5) {
            ivBMI.setBackgroundResource(R.mipmap.body_low);
        } else  {
            ivBMI.setBackgroundResource(R.mipmap.body_high);
        }
        // Body fat below 14 is low, from 14 up to but not including 23 is normal, and 23 or more
        // is high.
        if (weight.getFat() < 14) {
            ivBFR.setBackgroundResource(R.mipmap.body_low);
        } else if (weight.getFat() >=14 && weight.getFat()<23) {
            ivBFR.setBackgroundResource(R.mipmap.body_normal);
        } else {
            ivBFR.setBackgroundResource(R.mipmap.body_high);
        }  
        // These fields hold 0 until a result is shown or restored; the click handlers send
        // whatever they hold.
        visFat = weight.getVisFat();
        water = weight.getWater();
        protein = weight.getProtein();
        bmr = weight.getBmr();
        muscle = weight.getMuscle();
        bone = weight.getBone();
        // Each gauge is turned by a scaled angle; for example, muscle 40 turns 40 * 2.4 = 96
        // degrees, water 60 turns 60 * 2.4 * 100 / 90 = 160, and bone 3 turns 3 * 2.4 * 100 / 6 =
        // 120.
        ivUVI.setRotation((int) (weight.getVisFat() * 100 * 2.4 * 2 / 7.5));
        ivTSR.setRotation((int) (weight.getWater() * 2.4 * 100 / 90));
        ivProtein.setRotation((int) (weight.getProtein() * 2.4 * 3.5));
        ivBMR.setRotation((int) (weight.getBmr() * 100 * 2.4 / 2800));
        ivMuscle.setRotation((int) (weight.getMuscle() * 2.4));
        ivSkeleton.setRotation((int) (weight.getBone() * 2.4 * 100 / 6));

	// bmr and muscle are also saved to preferences before the EletricUpdate event is posted on the
	// default EventBus.
	sharedPf.setFloat("bmr",weight.getBmr());
        sharedPf.setFloat("muscle",weight.getMuscle());

        EventBus.getDefault().post(new EletricUpdate());
    }

//1.内脏脂肪指数 2 体水分率 3.蛋白质 4.基础代谢 5.肌肉率 6.骨骼重量
    @OnClick(R.id.rlNZ)
    public void clickNZ() {
        Intent it = new Intent(getActivity(), EletricAnalyse.class);
        it.putExtra("type", 1);
        it.putExtra("value", "" + visFat);
        // With visFat 7.5 the progress is (int)(7.5 * 10 * 2.4 * 2 / 7.5) = 48, and the value is
        // sent as the text "7.5".
        it.putExtra("progress",(int)(visFat * 10 * 2.4 *2 / 7.5));
        startActivity(it);
    }

    @OnClick(R.id.rlTSR)
    public void clickrlTSR() {
        Intent it = new Intent(getActivity(), EletricAnalyse.class);
        it.putExtra("type", 2);
        it.putExtra("value", "" + water);
        // With water 60 the progress is (int)(6000 / 90) = 66.
        it.putExtra("progress", (int)(water * 100 / 90));
        startActivity(it); 
    }

    @OnClick(R.id.rlPRotein)
    public void clickPRotein() {
        Intent it = new Intent(getActivity(), EletricAnalyse.class);
        it.putExtra("type", 3);
        it.putExtra("value",""+protein);
        // With protein 20 the progress is (int)(20 * 3.5) = 70.
        it.putExtra("progress",(int) (protein * 3.5));
        startActivity(it);
    }

    int bmr;

    @OnClick(R.id.rlBMR)
    public void clickBMR() {
        Intent it = new Intent(getActivity(), EletricAnalyse.class);
        it.putExtra("type", 4);
        it.putExtra("value",""+bmr);
        // This is integer arithmetic, so the result is truncated: bmr 1400 gives 1400 * 100 / 2800
        // = 50, and 1399 gives 49.
        it.putExtra("progress",bmr * 100 / 2800);
        startActivity(it);
    }

    float muscle;

    @OnClick(R.id.rlMuscle)
    public void clickMuscle() {
        Intent it = new Intent(getActivity(), EletricAnalyse.class);
        it.putExtra("type", 5);
        it.putExtra("value", "" + muscle);
        // The muscle percentage is truncated to use as progress, e.g. 40.7 gives 40.
        it.putExtra("progress", (int) (muscle));
        startActivity(it);    
    }

    float bone;

    @OnClick(R.id.rlSkeleton)
    public void clickSkeleton() {
        Intent it = new Intent(getActivity(), EletricAnalyse.class);
        it.putExtra("type", 6);
        it.putExtra("value", "" + bone);
        // With bone 3 kg the progress is (int)(300 / 6) = 50.
        it.putExtra("progress", (int) (bone * 100 /6));
        startActivity(it);    
    }

    float visFat, water, protein;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_eletric, null);
	// Must be assigned before restoreLastWeight and startScan, which both read it.
	sharedPf = MySharedPf.getInstance(getContext());
        
        // Binding comes before restoreLastWeight because showWeight writes into the bound views.
        unbinder = ButterKnife.bind(this, root);
        restoreLastWeight();
        Log.d(tag, "onCreateView");
        // Runs on each view creation, so a fresh listener is registered and scanning restarts
        // every time.
        startScan();
        return root;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the SDK callbacks check for null views
        // before drawing.
        unbinder.unbind();
        JalbetecSDK.getInstance().stopScan();
        JalbetecSDK.getInstance().disconnect();
        // Reset so that the next onCreateView and setUserVisibleHint treat the fragment as
        // unconnected.
        connected = false;
        Log.d(tag, "onDestroyView");
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only acts while not connected: the visible branch calls startScan(), which the file marks as
        // starting the scan, and the other branch calls stopScan().
        if (isVisibleToUser && !connected) {
            JalbetecSDK.getInstance().startScan();// 开启扫描
        } else if (!connected) {
            JalbetecSDK.getInstance().stopScan();
        
        }
    }
}
