/*
 * Stand-in for MaterialStyledDialogs (com.github.javiersantos.materialstyleddialogs, not served), used by
 * the app's network log viewer: its Builder hands on to the served material-dialogs MaterialDialog, with
 * the header colour as the title colour and the header icon as the dialog icon.
 */
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog extends MaterialDialog {

    protected MaterialStyledDialog(MaterialDialog.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private final MaterialDialog.Builder builder;
        private Style style = Style.HEADER_WITH_ICON;
        private Integer iconRes;
        private boolean animate = true;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.title(title);
            return this;
        }

        public Builder setDescription(CharSequence description) {
            builder.content(description);
            return this;
        }

        /**
         * This only tints the title text with the colour, unlike the library, which paints the
         * dialog's header with it.
         */
        public Builder setHeaderColor(int colorRes) {
            builder.titleColorRes(colorRes);
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setIcon(Integer iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder withDialogAnimation(Boolean animate) {
            this.animate = animate != null && animate;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            builder.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            builder.onPositive(callback);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            builder.negativeText(text);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            builder.onNegative(callback);
            return this;
        }

        public MaterialStyledDialog build() {
            if (style == Style.HEADER_WITH_ICON && iconRes != null) {
                builder.iconRes(iconRes);
            }
            MaterialStyledDialog dialog = new MaterialStyledDialog(builder);
            if (!animate && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(0);
            }
            return dialog;
        }
    }
}
