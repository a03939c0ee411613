package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' map view: a plain surface with no tiles that draws each marker as a
 * red dot at its centre, with its title and point written beside it.
 */
public class MapView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(200, 230, 201));
    }

    /**
     * Calls back at once; Google Maps calls back later, on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        paint.setTextSize(22);
        for (MarkerOptions marker : map.markers) {
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, 20, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(marker.getTitle() + " " + marker.getPosition().latitude + ", "
                    + marker.getPosition().longitude, 16, y + 64, paint);
            y += 96;
        }
    }
}
