package com.mivoto.ruili.view;

import android.content.Context;

/**
 * The interval picker of LongSitDialog for the medicine reminder, 1..24 hours, for the band of the
 * given device factory. OK passes the picked hours as text.
 */
public class MedicineTimeDialog extends LongSitDialog {

    public MedicineTimeDialog(Context context, String deviceFactory, OnSelectItemValue listener) {
        super(context, deviceFactory, listener);
    }

    @Override
    int maxHours() {
        return 24;
    }
}
