/*
 * A text view whose typeface is chosen by an integer style attribute and loaded from the app's
 * asset fonts. The constructor reads the attribute, asks TypefaceProvider for the matching
 * typeface and recycles the attribute array. The provider maps the style number to a font file and
 * keeps each loaded typeface in a static cache keyed by file name, shared by every instance.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvemex.secret.app.App;

import facesecret.scanner.camera.R;

import java.util.HashMap;

public class CustomFontTextView extends AppCompatTextView {
    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Uses style 0 when the attribute is absent.
        int styleIndex = a.getInt(R.styleable.CustomFontTextView_cftv_font_style, 0);

        // When the font file fails to load, the null result is passed to setTypeface as is.
        setTypeface(CustomFontTextView.TypefaceProvider.getTypeface(styleIndex));
        a.recycle();
    }

    public static class TypefaceProvider {
        private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

        public static Typeface getTypeface(int typefaceStyle) {
            // Styles 1 and 2 have their own fonts. Style 0 and any other value, such as 7, fall
            // back to the default font.
            switch (typefaceStyle) {
                case 1:
                    return loadTypeface("NotoSans-Regular.ttf");
                case 2:
                    return loadTypeface("DIN-BlackItalicAlt.otf");

                case 0:
                default:
                    return loadTypeface("Neo Sans Std Medium TR.otf");
            }
        }

        private static Typeface loadTypeface(String fontFileName) {
            Typeface typeface = typefaceCache.get(fontFileName);
            // Only successful loads are cached. A file that fails to load is tried again on every
            // call and returns null each time.
            if (typeface == null) {
                try {
                    // Loads through the application context, so the result does not depend on
                    // which context created the view.
                    typeface = Typeface.createFromAsset(App.getAppContext().getAssets(), fontFileName);
                } catch (Exception e) {
                    return null;
                }
                typefaceCache.put(fontFileName, typeface);
            }

            return typeface;
        }
    }
}
