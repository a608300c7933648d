package app.resources.attrs;

// Holds the styleable arrays (declared in res/values/attrs.xml) that the custom widgets read.
public final class Styleables {

    public static final class RoundImageViewStyleable {
        public static final int[] PkResultItemView = facesecret.scanner.camera.R.styleable.PkResultItemView;
        public static final int[] RoundFrameLayout = facesecret.scanner.camera.R.styleable.RoundFrameLayout;
        public static final int[] DetectScoreView = facesecret.scanner.camera.R.styleable.DetectScoreView;
        public static final int[] CustomFontTextView = facesecret.scanner.camera.R.styleable.CustomFontTextView;
    }
}
