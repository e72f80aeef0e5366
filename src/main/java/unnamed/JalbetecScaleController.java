/*
 * Drives a body scale through a Bluetooth service and native calls, and reports results to an
 * OnJalbetecScaleListener. The constructor loads the native library, starts BLEService and
 * registers a ScaleEventDispatcher as the service's callback. The static helpers all take the
 * controller as their first argument. parseWeight decodes a received frame into an MWeight. The
 * post helpers turn readings into float arrays with getOtherScaleData or GetScaleArr and send them
 * to ScaleHandler as Message codes 6, 7 or 8. Shared state is the current user profile, which
 * gates every derived body value, plus three counters that only the reset helpers touch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalbetec.scale.api.OnJalbetecScaleListener;
import com.jalbetec.scale.model.MUser;
import com.jalbetec.scale.model.MWeight;
import com.jalbetec.scale.ndk.ScaleJni;
import com.jalbetec.scale.service.BLEService;

import java.io.File;

public class JalbetecScaleController {
    public int defaultMode = 1;
    int defaultState = 1;
    /**
     * Profile read by stableDataProcess and estimateBodyComposition; while it is null, both leave
     * the MWeight unchanged.
     */
    public MUser user;

    //类型
    public int cmdHeader = 0x10;
    /**
     * These three codes are compared with byte 5 of a frame in parseWeight to decide what bytes 6
     * and 7 carry.
     */
    public int typeWeightOnly = 0x00;
    public int typeResistance = 0x01;
    public int typeFat = 0x02;

    //模式
    public int modeBasic = 1;

    //指令
    public int bleCmdConnect = 0x02;
    public int cmdReadData = 0x03;
    /**
     * First byte of the packet built by buildUserSetupCommand; cmdSecondaryPrefix fills byte 3 of
     * the same packet.
     */
    public int cmdUserSetup = 0x09;
    public int cmdSecondaryPrefix = 0x11;

    //类型
    public int typeBodyScale = 0x01;
    /**
     * Device-type codes that parseWeight compares with byte 2 of a frame; it tests typeBodyScale,
     * typeBodyScaleNew and typeHistory.
     */
    public int typeBabyScale = 0x02;
    public int typeBodyScaleNew = 0x03;
    public int typeHistory = 0x04;


    public int statusFlag = 0x81;
    public int protocolFlag = 0x14;

    //计数
    int frameCount;
    /**
     * These counters are only zeroed, by the reset helpers, and each helper returns 0 so a caller
     * can reset and use the value in one expression.
     */
    int sampleCount;
    int stableCount;

    /**
     * Native calls through this object need the library that the constructor loads, so none may
     * run before construction finishes.
     */
    ScaleJni scaleJni = new ScaleJni();

    Handler handler;
    public Context context;
    OnJalbetecScaleListener listener;
    private BleCallback bleCallback;

    public JalbetecScaleController(Context context, OnJalbetecScaleListener listener) {
        // Handler's implicit no-argument constructor binds to the calling thread's Looper, so the
        // controller must be created on a thread that has one, and listener callbacks run on that
        // thread.
        this.handler = new ScaleHandler(this);
        bleCallback = new ScaleEventDispatcher(this);
        this.context = context;
        this.listener = listener;

        // Loads by absolute path under the app's native library directory; if the package lookup
        // fails and no path is available, it falls back to loading by library name.
        File file = getNativeLibFile(context, "JalbetecScale");
        if (file != null) {
            System.load(file.getAbsolutePath());
        } else {
            System.loadLibrary("JalbetecScale");
        }

        context.startService(new Intent(context, BLEService.class));
        // The service keeps this callback in a static setter, so it is shared by whoever calls
        // setListener last.
        BLEService.setListener(this.bleCallback);
    }

    //获取蛋白质
    final float getProtein(float fat, float muscle) {
        return Float.parseFloat(formatFloat(scaleJni.getProtein(fat, muscle)));
    }

    //获取BMI
    static float computeBmi(int heightCm, float weight) {
        float heightM = (float) heightCm / 100.0F;
        return Float.parseFloat(formatFloat(weight / (heightM * heightM)));
    }

    //蓝牙连接
    public final void requestBleConnect() {
        // The connect request reaches the service as extra "ble" = bleCmdConnect (2), only when
        // BleAvailability.isAvailable() is true; otherwise nothing is sent.
        if (BleAvailability.isAvailable()) {
            Intent bleService = new Intent(this.context, BLEService.class);
            bleService.putExtra("ble", this.bleCmdConnect);
            this.context.startService(bleService);
        }
    }

    /**
     * Adds BMI, protein, body age and score to an MWeight in place. The body age given to the
     * native call is the value the frame already holds, not the profile age.
     */
    void stableDataProcess(MWeight weight) {
        MUser currentUser = this.user;
        if (currentUser != null) {
            float bmi = computeBmi(currentUser.getHeight(), weight.getWeight());
            weight.setBmi(bmi);
            weight.setProtein(this.getProtein(weight.getFat(), weight.getMuscle()));
            weight.setBodyAge(this.getBodyAge(bmi, weight.getBodyAge()));
            weight.setScore(this.getBodyScore(bmi, weight.getFat()));
        }
    }

    //获得体重值
    final float[] getOtherScaleData(float weight, int unit) {
        float w = scaleJni.formatScaleWeight(unit, weight);
        float lb = 0.0F;
        // 单位8：拆成英石和磅
        if (unit == 8) {
            // Unit 8 splits the value into whole stones and whole leftover pounds. For example 70
            // divided by 0.4535924 gives 154.32 lb, which is 11 stones and 0 pounds.
            lb = (float) (w / 0.4535924);
            float st = (int) ((int) (lb / 14.0F));
            float lb1 = (int) ((int) (lb - 14.0F * st));
            w = st;
            lb = lb1;
        }

        return new float[]{Float.parseFloat(formatFloat(w)), lb, unit};
    }

    //获得体重值2
    final float[] GetScaleArr(float weight, int type) {
        float[] scaleArr = scaleJni.getNewScaleArr(type, weight);
        float[] result = new float[]{0.0F, 0.0F, -1, 0.0F};
        // Appending "00" guarantees two digits after the point before the cut, for example 70.1
        // gives "70.100", then "70.10".
        String weightText = scaleArr[0] + "00";
        int index = weightText.lastIndexOf(".");
        if (-1 != index) {
            weightText = weightText.substring(0, index + 3);
        }

        result[0] = roundToFiveHundredths(Float.parseFloat(weightText));
        result[1] = Float.parseFloat(formatFloat(scaleArr[1]));

        result[2] = type;
        result[3] = weight;
        return result;
    }

    // 第二位小数按 >=5 取5，否则取0
    static float roundToFiveHundredths(float value) {
        String text = value + "00";
        int digitIndex = text.lastIndexOf(".") + 2;
        if (Integer.parseInt(String.valueOf(text.charAt(digitIndex))) >= 5) {
            text = text.substring(0, digitIndex) + "5";
        } else {
            text = text.substring(0, digitIndex) + "0";
        }

        return Float.parseFloat(text);
    }

    // 截断到一位小数
    static String formatFloat(float value) {
        String text = value + "0";
        int dotIndex = text.lastIndexOf(".");
        if (-1 != dotIndex) {
            text = text.substring(0, dotIndex + 2);
        }

        return text;
    }

    final float formatScaleWeight(int unit, float weight) {
        return scaleJni.formatScaleWeight(unit, weight);
    }

    final int getBodyScore(float bmi, float fat) {
        return scaleJni.getBodyScore(bmi, fat);
    }

    final int getBodyAge(float bmi, int age) {
        return scaleJni.getBodyAge(bmi, age);
    }

    /**
     * Builds the path nativeLibraryDir/lib<name>.so. It returns null only when the package lookup
     * throws, and it does not check that the file exists.
     */
    private static File getNativeLibFile(Context context, String libName) {
        File file = null;
        ApplicationInfo info = null;

        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (info != null) {
            String path = info.nativeLibraryDir + File.separator + "lib" + libName + ".so";
            file = new File(path);
        }

        return file;
    }

    public static void stopBleService(Context context) {
        context.stopService(new Intent(context, BLEService.class));
    }

    /**
     * Code 6 makes ScaleHandler call onWeightChanged with the first three entries of the
     * getOtherScaleData array.
     */
    static void postWeight(JalbetecScaleController controller, float weight, int unit) {
        float[] data = controller.getOtherScaleData(weight, unit);
        Message message = new Message();
        message.what = 6;
        message.obj = data;
        controller.handler.sendMessage(message);
    }

    /**
     * Same as postWeight, but uses the GetScaleArr layout. Message 6 ignores its fourth entry, the
     * raw weight.
     */
    static void postNewScaleWeight(JalbetecScaleController controller, float weight, int unit) {
        float[] data = controller.GetScaleArr(weight, unit);
        Message message = new Message();
        message.what = 6;
        message.obj = data;
        controller.handler.sendMessage(message);
    }

    /**
     * Sends GetScaleArr's four entries to onWeightResult through code 7, with the flag fixed at 0.
     */
    static void postNewScaleResult(JalbetecScaleController controller, float weight, int unit) {
        float[] data = controller.GetScaleArr(weight, unit);
        Message message = new Message();
        message.what = 7;
        // ScaleHandler reads five values for message 7: no resistance flag here
        message.obj = new float[]{data[0], data[1], data[2], data[3], 0};
        controller.handler.sendMessage(message);
    }

    static int resetStableCount(JalbetecScaleController controller) {
        controller.stableCount = 0;
        return 0;
    }

    /**
     * Identical in effect to postNewScaleWeight.
     */
    static void postNewScaleLiveWeight(JalbetecScaleController controller, float weight, int unit) {
        float[] data = controller.GetScaleArr(weight, unit);
        Message message = new Message();
        message.what = 6;
        message.obj = data;
        controller.handler.sendMessage(message);
    }

    static int resetFrameCount(JalbetecScaleController controller) {
        controller.frameCount = 0;
        return 0;
    }

    static int resetSampleCount(JalbetecScaleController controller) {
        controller.sampleCount = 0;
        return 0;
    }

    static float getNewScaleWeight(JalbetecScaleController controller, int rawWeight) {
        return controller.scaleJni.getNewScaleWeight((float) rawWeight);
    }

    // 解析称重数据包
    static MWeight parseWeight(JalbetecScaleController controller, byte[] data) {
        MWeight weight = new MWeight();
        // One two-byte buffer is reused and refilled before each bytesToInt call.
        byte[] pair = new byte[2];
        weight.setType(data[2] & 0xff);
        pair[0] = data[6];
        pair[1] = data[7];
        // data[5] is a signed byte compared with the small codes 0–2, so no masking is needed. Any
        // other value leaves bytes 6–7 unread.
        if (data[5] == controller.typeWeightOnly) {
            if (weight.getType() == controller.typeBodyScaleNew || weight.getType() == controller.typeHistory) {
                weight.setUnit(data[6]);
            }
        } else if (data[5] == controller.typeResistance) {
            if (weight.getType() == controller.typeBodyScale || weight.getType() == controller.typeBodyScaleNew) {
                // Divides the integer by 10 to get one decimal, for example 5123 becomes 512.3.
                weight.setResistance(ByteUtil.bytesToInt(pair) / 10.0F);
            }
            if (weight.getType() == controller.typeBodyScaleNew || weight.getType() == controller.typeHistory) {
                weight.setUnit(data[6]);
            }
        } else if (data[5] == controller.typeFat) {
            if (weight.getType() == controller.typeBodyScale || weight.getType() == controller.typeBodyScaleNew) {
                weight.setFat(ByteUtil.bytesToInt(pair) / 10.0F);
            } else if (weight.getType() == controller.typeHistory) {
                weight.setUnit(data[6]);
            }
        }
        pair[0] = data[3];
        pair[1] = data[4];
        weight.setRawWeight(ByteUtil.bytesToInt(pair));
        pair[0] = data[8];
        pair[1] = data[9];
        weight.setSubFat(ByteUtil.bytesToInt(pair) / 10.0F);
        byte visFatByte = data[10];
        float visFat;
        // Only the two body-scale types get visceral fat, calculated as the unsigned byte divided
        // by 10 plus 1, for example 50 gives 6.0. Every other type gets 0.
        if (weight.getType() != controller.typeBodyScale && weight.getType() != controller.typeBodyScaleNew) {
            visFat = 0.0F;
        } else {
            visFat = (visFatByte & 0xff) / 10.0F + 1.0F;
        }
        weight.setVisFat(visFat);
        pair[0] = data[11];
        pair[1] = data[12];
        weight.setWater(ByteUtil.bytesToInt(pair) / 10.0F);
        pair[0] = data[13];
        pair[1] = data[14];
        weight.setBmr(ByteUtil.bytesToInt(pair));
        // Masking reads the byte as unsigned, so values from 128 to 255 do not turn negative.
        weight.setBodyAge(data[15] & 0xff);
        pair[0] = data[16];
        pair[1] = data[17];
        weight.setMuscle(ByteUtil.bytesToInt(pair) / 10.0F);
        weight.setBone((data[18] & 0xff) / 10.0F);
        return weight;
    }

    /**
     * With a null command the service is still started, just without the "cmd" extra.
     */
    static void sendCommand(Context context, byte[] command) {
        Intent intent = new Intent(context, BLEService.class);
        if (command != null) {
            intent.putExtra("cmd", command);
        }
        context.startService(intent);
    }

    /**
     * Like postNewScaleResult, but passes the caller's flag through; ScaleHandler maps any
     * positive flag to 1 and anything else to 0.
     */
    static void postNewScaleResultWithFlag(JalbetecScaleController controller, float weight, int unit, float flag) {
        float[] data = controller.GetScaleArr(weight, unit);
        float[] result = {data[0], data[1], data[2], data[3], flag};
        Message message = new Message();
        message.what = 7;
        message.obj = result;
        controller.handler.sendMessage(message);
    }

    /**
     * Uses the getOtherScaleData layout, so entry 1 is pounds only for unit 8, and entry 3 is the
     * caller's extra instead of the raw weight.
     */
    static void postResult(JalbetecScaleController controller, float weight, int unit, float extra, float flag) {
        float[] data = controller.getOtherScaleData(weight, unit);
        float[] result = {data[0], data[1], data[2], extra, flag};
        Message message = new Message();
        message.what = 7;
        message.obj = result;
        controller.handler.sendMessage(message);
    }

    // 根据用户资料估算身体成分
    static void estimateBodyComposition(JalbetecScaleController controller, MWeight weight) {
        MUser currentUser = controller.user;
        if (currentUser != null) {
            float bmi = computeBmi(currentUser.getHeight(), weight.getWeight());
            weight.setBmi(bmi);
            int isBoy = controller.user.getSex() == MUser.BOY ? 1 : 0;
            int age = controller.user.getAge();
            // Fat is 1.2·BMI + 0.23·age − 5.4, minus 10.8 for a boy. For example BMI 22.8, age 30
            // and a boy give 27.36 + 6.9 − 5.4 − 10.8 = 18.06, which becomes 18.0.
            weight.setFat(Float.parseFloat(formatFloat((float) ((double) bmi * 1.2 + (double) age * 0.23 - 5.4 - (double) isBoy * 10.8))));

            boolean boyForMuscle = controller.user.getSex() == MUser.BOY;
            float height = controller.user.getHeight();
            int muscleAge = controller.user.getAge();
            float currentWeight = weight.getWeight();
            double muscle;
            if (boyForMuscle) {
                // For example 175 cm, age 30, 70 kg and a boy give 13.545 + 24.4 − 3.18 − 4.2 + 13
                // = 43.565, which becomes 43.5.
                muscle = (double) height * 7.74 / 100.0 + 24.4 - 3.18 - (double) muscleAge * 9.8 / (double) currentWeight + 13.0;
            } else {
                muscle = (double) height * 7.74 / 100.0 + 24.4 - 3.18 - (double) muscleAge * 9.8 / (double) currentWeight;
            }
            weight.setMuscle(Float.parseFloat(formatFloat((float) muscle)));
            double fat = weight.getFat();
            // Takes 36% of the already truncated fat, for example 18.0 gives 6.48, which becomes
            // 6.4.
            weight.setSubFat(Float.parseFloat(formatFloat((float) (fat * 0.36))));

            boolean boyForBmr = controller.user.getSex() == MUser.BOY;
            float bmrHeight = controller.user.getHeight();
            float bmrAge = controller.user.getAge();
            float bmrWeight = weight.getWeight();
            double bmrBase;
            double bmrOffset;
            if (boyForBmr) {
                // For example a boy of 70 kg, 175 cm and age 30 gives 959 + 875 − 204 + 66 = 1696.
                // The int cast drops any fraction.
                bmrBase = (double) bmrWeight * 13.7 + (double) bmrHeight * 5.0 - (double) bmrAge * 6.8;
                bmrOffset = 66.0;
            } else {
                bmrBase = (double) bmrWeight * 9.6 + (double) bmrHeight * 1.8 - (double) bmrAge * 4.7;
                bmrOffset = 655.0;
            }
            weight.setBmr((int) (bmrBase + bmrOffset));
            double waterWeight = weight.getWeight();
            // Water is 60% of the weight and bone 5%, so 70 gives 42.0 and 3.5.
            weight.setWater(Float.parseFloat(formatFloat((float) (waterWeight * 0.6))));
            double boneWeight = weight.getWeight();
            weight.setBone(Float.parseFloat(formatFloat((float) (boneWeight * 0.05))));
            double currentBmi = weight.getBmi();
            // Works out to BMI − 18.2, so 22.8 gives 4.6. Results of 1.0 or less are replaced by
            // 1.4.
            float visFat = (float) (currentBmi + 4.3 - 22.5);
            weight.setVisFat(Float.parseFloat(formatFloat(visFat <= 1.0F ? 1.4F : visFat)));
            weight.setProtein(controller.getProtein(weight.getFat(), weight.getMuscle()));
            weight.setBodyAge(controller.getBodyAge(bmi, controller.user.getAge()));
            weight.setScore(controller.getBodyScore(bmi, weight.getFat()));
        }
    }

    static void postWeightWithData(JalbetecScaleController controller, MWeight weight, float weightValue, int unit) {
        float[] data = controller.getOtherScaleData(weightValue, unit);
        // Fills the derived fields before the MWeight is placed in the Bundle, so the code-8
        // listener gets them.
        controller.stableDataProcess(weight);
        Message message = new Message();
        message.what = 8;
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", weight);
        bundle.putFloatArray("weight", data);
        message.setData(bundle);
        controller.handler.sendMessage(message);
    }

    static void postNewScaleWeightWithData(JalbetecScaleController controller, MWeight weight, int unit) {
        // The array comes from the unsnapped weight, and BMI is computed before the MWeight's own
        // weight is snapped to .x0 or .x5.
        float[] data = controller.GetScaleArr(weight.getWeight(), unit);
        controller.stableDataProcess(weight);
        weight.setWeight(roundToFiveHundredths(weight.getWeight()));
        Message message = new Message();
        message.what = 8;
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", weight);
        bundle.putFloatArray("weight", data);
        message.setData(bundle);
        controller.handler.sendMessage(message);
    }

    // 生成用户设置指令，最后一字节为第3~14字节之和
    static byte[] buildUserSetupCommand(JalbetecScaleController controller, MUser user) {
        // Height, age, sex and unit are cut to their low byte, so each must fit 0–255. Goal weight
        // and goal fat are sent multiplied by 10, using the first two bytes from
        // ByteUtil.intToBytes.
        byte[] command = new byte[15];
        command[0] = (byte) controller.cmdUserSetup;
        command[1] = 16;
        command[2] = 18;
        command[3] = (byte) controller.cmdSecondaryPrefix;
        command[4] = 13;
        command[5] = (byte) controller.typeBodyScale;
        command[6] = (byte) (user.getHeight() & 0xff);
        command[7] = (byte) (user.getAge() & 0xff);
        command[8] = (byte) (user.getSex() & 0xff);
        command[9] = (byte) (user.getUnit() & 0xff);
        command[10] = 0;
        byte[] goalWeight = ByteUtil.intToBytes((int) (user.getGoalWeight() * 10.0F));
        command[11] = goalWeight[0];
        command[12] = goalWeight[1];
        byte[] goalFat = ByteUtil.intToBytes((int) (user.getGoalFat() * 10.0F));
        command[13] = goalFat[0];
        command[14] = goalFat[1];
        byte[] packet = new byte[16];
        // Copies the 15 command bytes into a 16-byte packet whose last slot holds the checksum.
        for (int i = 0; i <= 14; i++) {
            packet[i] = command[i];
        }
        // Byte compound addition wraps modulo 256, so bytes 3–14 totalling 300 leave 44. Bytes 0–2
        // are excluded.
        for (int i = 3; i < 15; i++) {
            packet[15] += command[i];
        }
        return packet;
    }

    static float truncateToTenth(float value) {
        return Float.parseFloat(formatFloat(value));
    }

    // 换算成千克
    static float toKilograms(JalbetecScaleController controller, int unit, float weight) {
        float kilograms = controller.formatScaleWeight(unit, weight);
        if (unit == 4) {
            kilograms /= 2.0F;
        } else {
            float factor;
            if (unit == 2) {
                factor = 0.4535924F;
                kilograms *= factor;
            } else if (unit == 8) {
                factor = 6.350293F;
                kilograms *= factor;
            }
        }
        return Float.parseFloat(formatFloat(kilograms));
    }
}
