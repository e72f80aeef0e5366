/*
 * Picks camera picture and preview sizes from the sizes the camera reports as supported, scoring
 * each one by aspect ratio. The picture picker drops sizes whose short-over-long ratio is too far
 * from the screen's width-over-height ratio, then returns the largest size left or the current
 * picture size. The preview pickers keep the size whose long-over-short ratio is closest to the
 * requested view's, and getProperSize matches height over width against a given ratio. Several
 * pickers sort the size list in place before scanning, so that sort decides scan order and ties.
 * Log lines go to logcat and to WriteStreamAppend.
 */
package com.mivoto.ruili.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 找寻最佳解析度
 */
public class CameraUtils {

    /**
     * Largest allowed absolute difference between a candidate's short-over-long ratio and the
     * screen ratio.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.15;
    private static final String TAG = "CameraUtils";

    public static Camera.Size findBestPictureResolution(Camera camera,Context mContext) {
        Camera.Parameters cameraParameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPictureSizes();
        StringBuilder previewResolutionSb = new StringBuilder();
        for (Camera.Size supportedPreviewResolution : supportedPreviewSizes) {
            previewResolutionSb.append(supportedPreviewResolution.width).append('x')
                    .append(supportedPreviewResolution.height).append(" ");
        }
        Log.d(TAG, "Supported picture resolutions: " + previewResolutionSb);
        // Returned unchanged when no supported size passes the ratio filter.
        Camera.Size defaultResolution = cameraParameters.getPictureSize();
        Log.d(TAG, "default picture resolution " + defaultResolution.width + "x" + defaultResolution.height);

        // Copied so the iterator removals below only change this local list.
        List<Camera.Size> sortedSupportedPictureResolutions = new ArrayList<>(supportedPreviewSizes);
        // Descending pixel count, so after filtering, index 0 is the largest surviving size.
        Collections.sort(sortedSupportedPictureResolutions, (a, b) -> {
            int aPixels = a.height * a.width;
            int bPixels = b.height * b.width;
            if (bPixels < aPixels) {
                return -1;
            }
            if (bPixels > aPixels) {
                return 1;
            }
            return 0;
        });

        // The screen ratio is not flipped: a portrait 1080x1920 display gives 0.5625.
        double screenAspectRatio = (double) mContext.getResources().getDisplayMetrics().widthPixels /
                mContext.getResources().getDisplayMetrics().heightPixels;
        Iterator<Camera.Size> it = sortedSupportedPictureResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int realWidth = supportedPreviewResolution.width;
            int realHeight = supportedPreviewResolution.height;
            boolean isCandidatePortrait = realWidth > realHeight;
            // ratio is always the shorter side over the longer side
            int maybeFlippedWidth = isCandidatePortrait ? realHeight : realWidth;
            int maybeFlippedHeight = isCandidatePortrait ? realWidth : realHeight;
            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            // With a screen ratio of 0.5625, a 1920x1080 size gives 0.5625 and stays, while
            // 1600x1200 gives 0.75, a distortion of 0.1875 > 0.15, so it is removed.
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
            }
        }
        if (!sortedSupportedPictureResolutions.isEmpty()) {
            Camera.Size largestPreview = sortedSupportedPictureResolutions.get(0);
            return largestPreview;
        }
        return defaultResolution;

    }
    /**
     * 找出最适合的预览view大小一般16:9 ,4:3
     * 比較合適的預覽大小
     * @param camera
     * @param width
     * @param height
     * @return
     */
    public static Camera.Size getBestPreviewSize(Camera camera,int width,int height) {
        Camera.Size result = null;
        Camera.Parameters p =camera.getParameters();
        // Long side over short side, so argument order does not matter: 1080 and 1920 give about
        // 1.778.
        float rate= (float) Math.max(width, height)/ (float) Math.min(width, height);
        Log.d(TAG," width: "+width+" height: "+height+" rate: "+rate);
        WriteStreamAppend.writeLog(" width: "+width+" height: "+height+" rate: "+rate);
        List<Camera.Size> sizeList = p.getSupportedPreviewSizes();
        //降序
        Collections.sort(sizeList, (a, b) -> {
            int aPixels = a.height * a.width;
            int bPixels = b.height * b.width;
            if (bPixels < aPixels) {
                return -1;
            }
            if (bPixels > aPixels) {
                return 1;
            }
            return 0;
        });
        // -1 means no candidate yet. bestPrev becomes 1 at the first exact height match and
        // freezes result from then on.
        float tmp_diff = -1;
        float current_diff;
        int bestPrev = 0;
        for (Camera.Size current:sizeList) {
            current_diff= Math.abs((float) Math.max(current.width, current.height)/ (float) Math.min(current.width, current.height)  - rate);
            Log.d(TAG," tmp_diff: "+current_diff+"  current.w: "+current.width+" h: "+current.height);
            WriteStreamAppend.writeLog("CameraUtils "+" tmp_diff: "+current_diff+"  current.w: "+current.width+" h: "+current.height);
            //根据屏幕大小选择一个大小一致的
            if (width==current.height) {
                if (bestPrev == 0){
                    result = current;
                    bestPrev = 1;
                }
            }
            if (tmp_diff <0 && bestPrev==0) {
                    tmp_diff = current_diff;
                    result = current;
            }
            // Strict less-than keeps the earlier, larger size when ratio differences are equal.
            if (current_diff < tmp_diff && bestPrev==0) {
                result = current;
                tmp_diff = current_diff;
            }
        }
        WriteStreamAppend.writeTaggedLog(TAG,  " result w: "+result.width+" h: "+result.height);
        return result;
    }
    /**
     * 找出最适合的预览view大小一般16:9 ,4:3
     * @param camera
     * @param width
     * @param height
     * @return
     */
    public static Camera.Size getBestPreviewSize2(Camera camera,int width,int height) {
        Camera.Size result = null;
        Camera.Parameters p =camera.getParameters();
        float rate= (float) Math.max(width, height)/ (float) Math.min(width, height);
        Log.d(TAG," width: "+width+" height: "+height+" rate: "+rate);
        WriteStreamAppend.writeLog(" width: "+width+" height: "+height+" rate: "+rate);

        // There is no sort and no exact-height match here: sizes are scanned in the camera's
        // reported order, and the first one with the smallest ratio difference wins.
        List<Camera.Size> sizeList = p.getSupportedPreviewSizes();
        float tmp_diff = -1;
        float current_diff;
        for (Camera.Size current:sizeList) {
            current_diff= Math.abs((float) Math.max(current.width, current.height)/ (float) Math.min(current.width, current.height)  - rate);
            Log.d(TAG," tmp_diff: "+current_diff+"  current.w: "+current.width+" h: "+current.height);
            WriteStreamAppend.writeLog("CameraUtils "+" tmp_diff: "+current_diff+"  current.w: "+current.width+" h: "+current.height);
            // The first size seeds the best difference. Differences are absolute values, so
            // tmp_diff is non-negative afterwards and this branch runs only once.
            if (tmp_diff <0) {
                tmp_diff = current_diff;
                result = current;
            }

            if (current_diff < tmp_diff) {
                result = current;
                tmp_diff = current_diff;
            }

        }
        Log.d(TAG,  " result w: "+result.width+" h: "+result.height);
        return result;
    }
    /**
     * 找到最适合的尺寸
     * @param sizeList
     * @param displayRatio
     * @return
     */
    public static Camera.Size getProperSize(List<Camera.Size> sizeList, float displayRatio){
        // Sorts the caller's list in place, ascending by width then height, so on an equal gap the
        // smaller size found first is kept.
        Collections.sort(sizeList, new CameraUtils.SizeComparator());
        Log.d(TAG,"getProperSize -----------------------");
        // Any size whose ratio lies within 10 of displayRatio becomes a candidate, and the gap
        // then shrinks to the best value seen.
        float minGap = 10.0F;
        Camera.Size result = null;
        for (Camera.Size size : sizeList) {
            // Height over width: 1280x720 gives 0.5625, which matches a displayRatio of 0.5625
            // with a gap of 0.
            float curRatio = ((float) size.height / size.width);
            Log.d(TAG,"getProperSize width "+size.width+" heigth: "+size.height+" curRatio: "+curRatio+" displayRatio: "+displayRatio);
            float diff = curRatio - displayRatio;
            if (Math.abs(diff) < minGap) {
                minGap = Math.abs(diff);
                Log.d(TAG,"getProperSize result: "+curRatio+" gap: "+minGap);
                result = size;
            }

        }
        // When the loop above set nothing, takes the first sorted size whose float ratio exactly
        // equals 16/9 or 3/4; otherwise null is returned.
        if (result==null) {
            for (Camera.Size size : sizeList) {
                float curRatio = ((float) size.height / size.width);
                if (curRatio==(16f / 9f) || curRatio==(3f / 4f)) {
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Orders sizes by ascending width, breaking ties by ascending height; two sizes compare equal
     * only when both sides match.
     */
    static class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size, Camera.Size size2) {
            if(size.width < size2.width) {
                return  -1;
            }
            else if(size.width == size2.width) {
                if(size.height < size2.height) {
                    return -1;
                }
                else if(size.height == size2.height) {
                    return 0;
                }
                else {
                    return 1;
                }
            }
            else {
                return 1;
            }

        }

    }
}
