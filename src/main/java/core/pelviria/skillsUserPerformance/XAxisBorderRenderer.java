package core.pelviria.skillsUserPerformance;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import c.c.a.a.h.q;
import c.c.a.a.i.i;
import c.c.a.a.i.j;

public class XAxisBorderRenderer extends q
{
    private static Rect textBounds = new Rect();
    private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public XAxisBorderRenderer(j viewPortHandler, c.c.a.a.c.j xAxis, c.c.a.a.i.g trans) {
        super(viewPortHandler, xAxis, trans);
    }

    public static float[] drawMultilineText(Canvas canvas, String text, float x, float y, Paint paint, c.c.a.a.i.e_2 anchor, float angleDegrees) {
        float lineHeight = paint.getFontMetrics(fontMetrics);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        float drawOffsetY = 0f - fontMetrics.ascent + 0f;
        float drawOffsetX = 0f - textBounds.left;

        Paint.Align originalTextAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.RIGHT);

        if (angleDegrees != 0f) {
            drawOffsetX -= textBounds.width();
            drawOffsetY -= lineHeight;

            // Shift the origin by the rotated size unless the anchor is centered
            if (anchor.c_4 != 0.5f || anchor.d != 0.5f) {
                c.c.a.a.i.b_2 rotatedSize = i.t(textBounds.width(), lineHeight, angleDegrees);
                x += rotatedSize.c_4 * (anchor.c_4 + 0.5f);
                y -= rotatedSize.d * (anchor.d + 0.5f);
                c.c.a.a.i.b_2.c(rotatedSize);
            }

            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(angleDegrees);

            String[] lines = text.split("\n");
            for (String line : lines) {
                canvas.drawText(line, drawOffsetX, drawOffsetY, paint);
                drawOffsetY += paint.descent() - paint.ascent();
            }

            canvas.restore();

        } else {
            if (anchor.c_4 != 0f || anchor.d != 0f) {
                drawOffsetX -= textBounds.width() * anchor.c_4;
                drawOffsetY -= lineHeight * anchor.d;
            }
            drawOffsetX += x;
            drawOffsetY += y;

            String[] lines = text.split("\n");
            for (String line : lines) {
                canvas.drawText(line, drawOffsetX, drawOffsetY, paint);
                drawOffsetY += paint.descent() - paint.ascent();
            }
        }

        paint.setTextAlign(originalTextAlign);
        return new float[]{drawOffsetX, drawOffsetY, textBounds.width()};
    }

    @Override
    protected void g(Canvas c, String text, float x, float y, c.c.a.a.i.e_2 anchor, float angleDegrees) {
        if (TextUtils.isEmpty(text))
            return;
        float[] leftSeparatorPoint = drawMultilineText(c, text, x, y, c(), anchor, angleDegrees);
        // Tick mark under the label, skipped for labels containing the 0x03 marker
        if (!text.contains("\u0003"))
            c.drawLine(x + (leftSeparatorPoint[2] * .35f), a_5.f(), x + (leftSeparatorPoint[2] * .35f), a_5.f()+20, d());
    }


    @Override
    public void k(Canvas canvas) {
        super.k(canvas);
        if (h.O() == c.c.a.a.c.j.a_2.BOTTOM || h.O() == c.c.a.a.c.j.a_2.BOTTOM_INSIDE || h.O() == c.c.a.a.c.j.a_2.BOTH_SIDED) {
            canvas.drawLine(a_5.h(),a_5.f(),a_5.h(),a_5.f()+20,d());
            canvas.drawLine(a_5.i(),a_5.f(),a_5.i(),a_5.f()+20,d());
        }
    }
}
