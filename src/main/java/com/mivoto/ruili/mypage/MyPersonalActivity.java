/*
 * Lets the user edit a profile of avatar, nickname, birth date, sex, height and weight. It reads
 * the starting values from MySharedPf and writes most edits back as soon as they are made. An
 * avatar change runs through a chain of activity results: the camera (request 1) or the document
 * picker (request 2) hands a URI to startCrop, whose crop activity (request 3) writes cropFile,
 * and that file is decoded and stored as a string under "headimage". Changing sex, height or
 * weight posts EletricUpdate, and leaving through the title back button, the hardware back key or
 * submit posts InfoChanged.
 */
package com.mivoto.ruili.mypage;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.eventbus.EletricUpdate;
import com.mivoto.ruili.eventbus.InfoChanged;
import com.mivoto.ruili.mypage.main.view.HeightSetDialog;
import com.mivoto.ruili.mypage.main.view.MySexPopupWindow;
import com.mivoto.ruili.mypage.main.view.SetLineItemView;
import com.mivoto.ruili.mypage.main.view.WeightSetDialog;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.ImageUtil;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.view.CircleImageView;
import com.mivoto.ruili.view.HeadSelectPopupWindow;
import com.mivoto.ruili.view.TopTitleLableView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MyPersonalActivity extends BaseActivity {

    /**
     * Root layout. The avatar popup is anchored to its bottom edge.
     */
    @BindView(R.id.rlLayout)
    RelativeLayout mView;

    @BindView(R.id.head)
    CircleImageView head;

    @BindView(R.id.txtUserName)
    EditText txtUserName;

    @BindView(R.id.ageItemView)
    SetLineItemView ageItemView;

    @BindView(R.id.sexItemView)
    SetLineItemView sexItemView;

    @BindView(R.id.hightItemView)
    SetLineItemView hightItemView;

    @BindView(R.id.weightItemView)
    SetLineItemView weightItemView;

    @BindView(R.id.subit)
    Button subit;

    MySharedPf sharedPref;

    DatePickerDialog datePickerDialog;

    /**
     * A single crop output file in the external storage root. Every crop overwrites it, and the
     * request 3 result reads it back.
     */
    File cropFile =
            new File(Environment.getExternalStorageDirectory(), "PHOTO_FILE_NAME.jpg");

    /**
     * openCamera sets this to a timestamped capture target that request 1 then crops. startCrop
     * later points it at cropFile.
     */
    private File cameraFile;

    /**
     * Last avatar decoded. subit persists it again if it is set.
     */
    Bitmap headBitmap;

    /*头像选择*/
    private HeadSelectPopupWindow headSelectPopup;

    private MySexPopupWindow sexPopup;


    private int pickSource;
    private HeightSetDialog heightDialog;
    private WeightSetDialog weightDialog;
    /**
     * Sex value as stored under "sex". loadUserInfo falls back to the same literal the male branch
     * writes, and the sex popup items overwrite it.
     */
    String sex;
    /**
     * Birth date as year-month-day with no zero padding, for example "1990-3-7", set only when a
     * date is picked.
     */
    String birthDate;
    String height;
    String weight;

    /**
     * Shared by both the avatar popup and the sex popup, so it dispatches on the clicked view id
     * and handles items from either window.
     */
    private View.OnClickListener headSelectListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takephoto://拍照
                    // Camera permission is checked at click time because the request made in
                    // onCreate does not wait for or act on the user's answer. Without permission
                    // the method shows a toast and opens no camera.
                    if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.CAMERA)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.noCameraAuther));
                        return;
                    }
                    pickSource = 1;
                    openCamera();
                    break;
                case R.id.selectfromAlbum://图库
                    pickSource = 2;
                    openAlbum();
                    break;
                case R.id.sex_man:
                    sexItemView.setValue(getString(R.string.male));
                    sexPopup.dismiss();
                    // Each sex choice updates the label, the field and the stored value at once,
                    // then posts EletricUpdate so subscribers can react without waiting for
                    // submit.
                    sex = "\u7537";
                    sharedPref.setString("sex", "\u7537");
                    EventBus.getDefault().post(new EletricUpdate());
                    break;
                case R.id.sex_woman:
                    sexItemView.setValue(getString(R.string.female));
                    sex = "\u5973";
                    sexPopup.dismiss();
                    sharedPref.setString("sex", sex);
                    EventBus.getDefault().post(new EletricUpdate());
                    break;
            }
        }
    };

    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg in
        // local time. Two captures within the same second get the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".jpg";
    }


    /**
     * Returns a content URI from the app's FileProvider authority on API 24 and above, and a plain
     * file URI below that. A null context or file throws NullPointerException.
     */
    private Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.mivoto.ruili.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @OnClick(R.id.head)
    public void headClick() {
        showHeadSelectPopup();
    }


    private void showHeadSelectPopup() {
        // A new popup is built on every tap and kept in the field so that onActivityResult can
        // dismiss it once a result returns.
        headSelectPopup = new HeadSelectPopupWindow(MyPersonalActivity.this, headSelectListener);
        //设置弹出窗体的位置
        headSelectPopup.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initListeners() {
        txtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the whole nickname immediately, so the nickname is saved even
                // if the user leaves without submitting.
                sharedPref.setString("nickname", txtUserName.getText().toString());
            }
        });
        // This relies on loadUserInfo having already set the text, which puts the cursor after the
        // loaded nickname.
        txtUserName.setSelection(txtUserName.getText().length());
        ageItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                showBirthPicker();
            }
        });

        sexItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                // The sex popup reuses headSelectListener, so its sex_man and sex_woman items are
                // handled there, and that handler dismisses the popup.
                sexPopup = new MySexPopupWindow(MyPersonalActivity.this, headSelectListener);
                //设置弹出窗体的位置
                sexPopup.showAtLocation((View) findViewById(R.id.rlLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        titleView.setOnBackListener(new TopTitleLableView.OnBackListener() {
            @Override
            public void onBackClick() {
                // InfoChanged is posted before finishing so subscribers refresh the profile shown
                // elsewhere.
                EventBus.getDefault().post(new InfoChanged());
                MyPersonalActivity.this.finish();
            }
        });

        hightItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                showHeightDialog();
            }
        });

        weightItemView.setOnItemClick(new SetLineItemView.OnClickItemListener() {
            @Override
            public void onItemClick() {
                showWeightDialog();
            }
        });

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The start date given here never shows, because showBirthPicker calls updateDate with the
        // stored birth date before each show.
        datePickerDialog = new DatePickerDialog(MyPersonalActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1. Picking 7 March 1990 arrives as
                // month 2 and is stored as "1990-3-7".
                ageItemView.setValue(calculateAge(year + "-" + (month + 1) + "-" + dayOfMonth) + "");
                birthDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                sharedPref.setString("birth", birthDate);
            }
        }, year, month, day);
        // A maximum of the current time keeps future birth dates out of the picker.
        datePickerDialog.getDatePicker().

                setMaxDate(new Date().

                        getTime());

        // Giving the avatar focus keeps the nickname field from holding focus when the screen
        // opens.
        head.setFocusable(true);
        head.setFocusableInTouchMode(true);
        head.requestFocus();

    }


    private void loadUserInfo() {
        // The avatar is persisted as a string that Conversion turns back into a bitmap. When none
        // is stored, a default picture is chosen by sex.
        String headImage = MySharedPf.getInstance(getApplicationContext()).getString("headimage");
        sex = MySharedPf.getInstance(getApplicationContext()).getString("sex", "\u7537");
        if (headImage != null) {
            Bitmap headbitmap = Conversion.convertStringToBitmap(headImage);
            head.setImageBitmap(headbitmap);
        } else {
            if (sex.equals("\u7537")) {
                head.setImageResource(R.mipmap.head_male);
            } else {
                head.setImageResource(R.mipmap.head_female);
            }
        }
        // "Vistor" is shown only when no nickname has been stored yet.
        txtUserName.setText(sharedPref.getString("nickname", "Vistor"));

        // The default "1995-02-01" follows the same dash-separated format that calculateAge
        // parses.
        String birth = sharedPref.getString("birth", "1995-02-01");
        ageItemView.setValue(calculateAge(birth));
        // heightType 0 means inches and anything else means centimetres, with 1 as the default.
        // Only the centimetre branch supplies a default height string.
        if (sharedPref.getInt("heightType", 1) == 0) {
            hightItemView.setValue(sharedPref.getString("height") + "inch");
        } else {
            hightItemView.setValue(sharedPref.getString("height", "170") + "cm");
        }

        // weightType 0 means pounds with a default of "120". Any other value means kilograms with
        // a default of "60".
        if (sharedPref.getInt("weightType", 1) == 0) {
            weightItemView.setValue(sharedPref.getString("weight", "120") + "lb");
        } else {
            weightItemView.setValue(sharedPref.getString("weight", "60") + "kg");
        }
        if (sex.equals("\u7537")) {
            sexItemView.setValue(getString(R.string.male));
        } else {
            sexItemView.setValue(getString(R.string.female));
        }
    }

    /**
     * Opens the picker at the stored birth date. The month drops by one because DatePicker months
     * are zero-based, so "1995-02-01" becomes updateDate(1995, 1, 1). A stored value without three
     * dash-separated integers throws here.
     */
    private void showBirthPicker() {
        String birth = sharedPref.getString("birth", "1995-02-01");
        int birthyear = Integer.valueOf(String.valueOf(birth.split("-")[0]));
        int birthmonth = Integer.valueOf(String.valueOf(birth.split("-")[1])) - 1;
        int birthday = Integer.valueOf(String.valueOf(birth.split("-")[2]));
        datePickerDialog.updateDate(birthyear, birthmonth, birthday);
        datePickerDialog.show();
    }

    private void showHeightDialog() {
        // Builds a fresh dialog on each tap. The callback's type picks the unit, with 0 meaning
        // inch and anything else cm, and it stores both the value and the type so loadUserInfo
        // shows the same unit next time.
        heightDialog = new HeightSetDialog(this, 0, new HeightSetDialog.OnSelectItemValue() {
            @Override
            public void onValueSelected(String value, int type) {
                if (type == 0) {
                    hightItemView.setValue(value + "inch");
                } else {
                    hightItemView.setValue(value + "cm");
                }
                sharedPref.setString("height", value);
                sharedPref.setInt("heightType", type);
                EventBus.getDefault().post(new EletricUpdate());
            }
        });
        heightDialog.show();
    }

    private void showWeightDialog() {
        // Same flow as the height dialog, with type 0 meaning lb and anything else kg, stored
        // under "weight" and "weightType".
        weightDialog = new WeightSetDialog(this, 0, new WeightSetDialog.OnSelectItemValue() {
            @Override
            public void onItemSelected(String value, int type) {
                if (type == 0) {
                    weightItemView.setValue(value + "lb");
                } else {
                    weightItemView.setValue(value + "kg");
                }
                sharedPref.setString("weight", value);
                sharedPref.setInt("weightType", type);
                EventBus.getDefault().post(new EletricUpdate());
            }
        });
        weightDialog.show();
    }

    /**
     * A null result is ignored and leaves the current avatar alone. Otherwise the bitmap is shown
     * and persisted at once, and it is also kept in headBitmap for subit.
     */
    private void saveHeadBitmap(Object obj) {
        if (obj == null) return;
        Bitmap extras = (Bitmap) obj;
        headBitmap = extras;
        head.setImageBitmap(headBitmap);
        sharedPref.setString("headimage", Conversion.convertIconToString(headBitmap));
    }

    /**
     * Launches the system crop action with request 3. It asks for a 1:1 crop scaled to 250x250,
     * written to cropFile rather than returned in the intent, since return-data is false.
     */
    private void startCrop(Uri uri1) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop app writes into cropFile's directory, so the directory is created if it is
        // missing.
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        // On API 24 and above the source URI is passed through unchanged, with read and write
        // grants so the crop app can open a content URI it does not own.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 增加读写权限
            Uri uri = Uri.fromFile(cropFile);
            intent.setDataAndType(uri1, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(cropFile);
            // On API 19 to 23 a picker URI may be a document URI, so it is resolved to a real path
            // through ImageUtil and wrapped again as a file URI.
            if (Build.VERSION.SDK_INT >= 19) {
                String path = ImageUtil.getPath(this, uri1);
                File file = new File(path);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
            } else {
                intent.setDataAndType(uri1, "image/*");
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 图片输出大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // After a crop, cameraFile points at the cropped output.
        cameraFile = cropFile;
        startActivityForResult(intent, 3);
    }

    /**
     * Parses year-month-day, subtracts the years, then takes one off if this year's birthday is
     * still ahead. The month is compared first and the day only within the birth month. For
     * example, "1995-02-01" checked in any January gives (current year − 1995) − 1, since 1 < 2.
     */
    String calculateAge(String birth_date) {
        int birthyear = Integer.valueOf(String.valueOf(birth_date.split("-")[0]));
        int birthmonth = Integer.valueOf(String.valueOf(birth_date.split("-")[1]));
        int birthday = Integer.valueOf(String.valueOf(birth_date.split("-")[2]));
        Calendar now = Calendar.getInstance();
        int curyear = now.get(Calendar.YEAR);
        int curmonth = now.get(Calendar.MONTH) + 1;
        int age = curyear - birthyear;
        if (curmonth < birthmonth || (curmonth == birthmonth && now.get(Calendar.DAY_OF_MONTH) < birthday)) {
            age--;
        }
        return age + "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result closes the avatar popup, whether or not it succeeded.
        if (headSelectPopup != null) {
            headSelectPopup.dismiss();
        }
        // Request 2 is the document picker. A returned URI is cropped, and if there is none the
        // method falls back to a bitmap in the "data" extra.
        if (data != null && !"".equals(data) && requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri1 = data.getData();
            try {
                if (uri1 != null) {
                    // Below API 24 the picked URI is first turned into a file path, because
                    // startCrop passes file URIs to the crop app there.
                    if (Build.VERSION.SDK_INT >= 24) {
                        startCrop(uri1);
                    } else {
                        // 4.4及以上系统使用这个方法处理图片相册图片返回的不再是真实的Uri,而是分装好的Uri
                        String imagePath = ImageUtil.getPath(getApplicationContext(), uri1);
                        startCrop(Uri.fromFile(new File(imagePath)));
                    }
                } else {
                    // 如果是使用拍照的方式，相机不一定支持Uri的方式返回图片
                    Bundle bundle = data.getExtras();
                    Object obj = bundle.get("data");
                    saveHeadBitmap(obj);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Request 1 is the camera, which wrote the full photo to cameraFile through EXTRA_OUTPUT.
        // The returned intent is therefore not read, and the file goes straight to cropping.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uri = getFileUri(getApplicationContext(), cameraFile);
                startCrop(uri);
            } else {
                startCrop(Uri.fromFile(cameraFile));
            }
        }

        if (requestCode == 3 && resultCode == RESULT_OK) {
            // Request 3 reads the crop output back through the FileProvider authority. The stream
            // closes automatically, and if decodeStream returns null, saveHeadBitmap does nothing.
            Uri uri = FileProvider.getUriForFile(MyPersonalActivity.this, "com.mivoto.ruili.fileProvider", cropFile);
            Object obj = null;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                obj = (Bitmap) BitmapFactory.decodeStream(in);
                saveHeadBitmap(obj);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        // sharedPref must be set before loadUserInfo and initListeners, since both read and write
        // through it.
        sharedPref = MySharedPf.getInstance(getApplicationContext());
        if (Build.VERSION.SDK_INT >= 23) {
            // The permission results are only subscribed to and not acted on, and errors are
            // printed.
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
        // Loading runs before the listeners are attached, so setting the stored nickname does not
        // trigger the watcher that writes it back.
        loadUserInfo();
        initListeners();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts InfoChanged like the title back button does, then lets the
        // default handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new InfoChanged());
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.subit)
    public void subit() {
        sharedPref.setString("sex", sex);
        if (headBitmap != null) {
            sharedPref.setString("headimage", Conversion.convertIconToString(headBitmap));
        }

        if (!TextUtils.isEmpty(birthDate)) {
            sharedPref.setString("birth", birthDate);
        }

        if (!TextUtils.isEmpty(height)) {
            sharedPref.setString("height", height);
        }

        if (!TextUtils.isEmpty(weight)) {
            sharedPref.setString("weight", weight);
        }
        EventBus.getDefault().post(new InfoChanged());
        MyPersonalActivity.this.finish();
    }

    public void openAlbum() {
        try {
            // The picker is limited to openable images, its result comes back as request 2, and a
            // failure to launch is printed and ignored.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCamera() {
        // The capture goes to a fresh timestamped file in external storage. The camera app gets it
        // as a FileProvider content URI with a read grant.
        cameraFile = new File(Environment.getExternalStorageDirectory(),
                createPhotoFileName());
        Uri uri = FileProvider.getUriForFile(this, "com.mivoto.ruili.fileProvider", cameraFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }
}
