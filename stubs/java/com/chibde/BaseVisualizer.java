// Stand-in for the audio visualizer view of the com.chibde audiovisualizer library: a plain view
// that draws a flat line in its colour while attached to an audio session, in place of a waveform.
package com.chibde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BaseVisualizer extends View {
    private final Paint paint = new Paint();
    private int audioSessionId = -1;

    public BaseVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPlayer(int audioSessionId) {
        this.audioSessionId = audioSessionId;
        invalidate();
    }

    public void release() {
        audioSessionId = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (audioSessionId != -1) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
