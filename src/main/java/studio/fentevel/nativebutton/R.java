package studio.fentevel.nativebutton;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int close_icon = 2131165344;

        private drawable() {}
    }
}
