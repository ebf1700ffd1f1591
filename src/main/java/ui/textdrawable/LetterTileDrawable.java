/*
 * Draws a colour-filled rectangle with a centred string on top. Builder holds text, colours,
 * shape, typeface and font size; setTextAndColor replaces the shape, sets text and fill colour,
 * and returns a new drawable built from the builder's current values. The drawable reports no
 * intrinsic size, so it fills whatever bounds it is given, and with a negative fontSize the text
 * size becomes half the shorter side of those bounds.
 */
package ui.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import kotlin.LazyKt;
import kotlin.Lazy;

public class LetterTileDrawable extends ShapeDrawable {
  public final RectShape shape;
  public final int intrinsicHeight;
  public final int intrinsicWidth;
  public final String text;
  public final int color;
  public final int fontSize;
  public final Paint textPaint;
  public final int placeholder;
  public final Paint borderPaint;

  private LetterTileDrawable(Builder builder) {
    super(builder.shape);
    this.shape = builder.shape;
    // -1 means no intrinsic size; draw then measures from the bounds instead.
    intrinsicHeight = -1;
    intrinsicWidth = -1;
    text = builder.text;
    color = builder.color;
    fontSize = builder.fontSize;
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(builder.textColor);
    textPaint.setAntiAlias(true);
    textPaint.setFakeBoldText(false);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTypeface(builder.typeface);
    textPaint.setTextAlign(Paint.Align.CENTER);
    float strokeWidth = 0;
    textPaint.setStrokeWidth(strokeWidth);
    placeholder = -1;
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Each channel of the fill colour is scaled by 0.9 and truncated, e.g. 200 becomes 180 and 15
    // becomes 13; Color.rgb makes the result fully opaque.
    borderPaint.setColor(Color.rgb(
      (int) (Color.red(color) * 0.9F),
      (int) (Color.green(color) * 0.9F),
      (int) (Color.blue(color) * 0.9F)
    ));
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(strokeWidth);
    borderPaint.setAntiAlias(true);
    // ShapeDrawable's own paint fills the shape, so the tile background takes the builder's
    // colour.
    Paint paint = getPaint();
    paint.setColor(color);
  }

  @Override
  public void draw(Canvas canvas) {
    // Drawing the shape first puts the text on top of the fill.
    super.draw(canvas);
    Rect bounds = getBounds();
    int count = canvas.save();
    // Shifting to the bounds' top-left lets the text be placed in local coordinates;
    // restoreToCount undoes it.
    canvas.translate(bounds.left, bounds.top);
    int width = this.intrinsicWidth;
    if (width < 0) {
      width = bounds.width();
    }
    int height = this.intrinsicHeight;
    if (height < 0) {
      height = bounds.height();
    }
    // For bounds 120 by 80 with fontSize -1, the text size is min(120, 80) / 2 = 40.
    int fontSize = this.fontSize < 0 ? Math.min(width, height) / 2 : this.fontSize;
    textPaint.setTextSize(fontSize);
    Rect textBounds = new Rect();
    // A null text is drawn as an empty string.
    String shown = text == null ? "" : text;
    textPaint.getTextBounds(shown, 0, shown.length(), textBounds);
    // Text bounds are measured from the baseline, so subtracting exactCenterY centres vertically:
    // a glyph box from -30 to 0 has centre -15, putting the baseline at height / 2 + 15; CENTER
    // alignment centres horizontally on width / 2.
    canvas.drawText(shown, width / 2, height / 2 - textBounds.exactCenterY(), textPaint);
    canvas.restoreToCount(count);
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha reaches only the text paint; the shape fill keeps its colour's alpha.
    textPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // The colour filter likewise applies to the text only.
    textPaint.setColorFilter(cf);
  }

  @Override
  public int getOpacity() {
    // Always reports TRANSLUCENT, whatever colours are set.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicWidth() {
    return intrinsicWidth;
  }

  @Override
  public int getIntrinsicHeight() {
    return intrinsicHeight;
  }

  public static final class Builder {
    /**
     * The default typeface, created on first use
     */
    public static final Lazy DEFAULT_FONT;

    public String text = "";
    public int color = Color.GRAY;
    public int textColor = Color.WHITE;
    public RectShape shape = new RectShape();
    public Typeface typeface;
    public int fontSize;

    static {
      new RectF();
      DEFAULT_FONT = LazyKt.lazy(DefaultFontProvider.INSTANCE);
    }

    public Builder() {
      // The first Builder forces the lazy value and creates the typeface; later builders reuse it.
      typeface = (Typeface) DEFAULT_FONT.getValue();
      // -1 makes draw size the text from the bounds.
      fontSize = -1;
    }

    public final LetterTileDrawable setTextAndColor(String text, int color) {
      // Each call gets a new RectShape, so the drawables this builder produces do not share a
      // shape object.
      this.shape = new RectShape();
      this.color = color;
      this.text = text;
      return new LetterTileDrawable(this);
    }
  }
}
