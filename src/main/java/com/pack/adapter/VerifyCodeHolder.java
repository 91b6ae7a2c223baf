/*
 * Holds the views of one exchange-code row so VerifyCodeAdapter can rebind a recycled row without
 * repeated findViewById lookups.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class VerifyCodeHolder {
    ImageView codePic;
    LinearLayout container;
    TextView codeText;
    TextView statusText;
    final VerifyCodeAdapter owner;

    VerifyCodeHolder(VerifyCodeAdapter vcHolder) {
        this.owner = vcHolder;
    }
}
