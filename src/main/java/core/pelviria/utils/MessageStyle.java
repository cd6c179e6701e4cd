package core.pelviria.utils;

/**
 * Look of a MessageBar: background color, height in pixels (or a LayoutParams constant) and text
 * size in sp.
 */
public class MessageStyle {

    final int backgroundColor;
    final int height;
    final int textSize;

    private MessageStyle(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.height = builder.height;
        this.textSize = builder.textSize;
    }

    public static class Builder {
        private int backgroundColor;
        private int height;
        private int textSize;

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public MessageStyle build() {
            return new MessageStyle(this);
        }
    }
}
