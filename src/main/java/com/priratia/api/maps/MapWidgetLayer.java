/*
 * Builds a bottom-anchored overlay of map controls: zoom-in and zoom-out buttons, an azimuth
 * button, a scale label with its image, two overlapping speed badges and a spacer under them. The
 * constructor that takes a click listener reads the current orientation and calls onCreate for
 * portrait or onCreateLand otherwise; the other two constructors always build the portrait layout.
 * In every case init must run first, because both build methods and the DrawView field initializer
 * read the context and drawables it stores. The three buttons share one listener and carry ids 0,
 * 1 and 2. Callers then drive the badges through showEeye, updateEeyeDistance and
 * updateEeyeImageView.
 */
package com.priratia.api.maps;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratia.api.model.LonLat;
import com.priratia.api.util.Util;

public class MapWidgetLayer extends RelativeLayout {

	/**
	 * Side length in dp of each square button and width of the scale column. It is static and not
	 * final, so changing it only affects layouts built afterwards.
	 */
	public static int BUTTON_WIDTH = 40;
	
	public ImageView image_map_cursor_round;
	public LonLat focusPoint;
	/**
	 * Drawn speed badge: a ring with a progress arc and the limit number in the middle. It shares
	 * its 84 dp layout params and its position with eeyeImage1.
	 */
	public DrawView eeyeImage;
	public ImageView eeyeImage1;

	private Context context;
	/**
	 * Loaded by init and used only by getStateListDrawable for the azimuth button. drawable_d and
	 * drawable_n come from the same asset, so the disabled and normal images look the same.
	 */
	private Drawable drawable_p, drawable_d;
	private Drawable drawable_n;
	public ImageButton buttonZoomIn, buttonZoomOut, buttonAzimuth;
	private TextView zhanweiText;
	/**
	 * Layout params of the bottom spacer zhanweiText, kept so setPlaceHolder can resize it.
	 */
	private LinearLayout.LayoutParams lpCenterZhan;
	public boolean isBackPoint = false;
	private LinearLayout linearLayout;
	public StrokeTextView textView;
	public MapListeners.OnMapBackPointListener onMapBackPointListener;

	/**
	 * Passed to each button when it is created, so it must be set before onCreate or onCreateLand
	 * runs. Replacing it later does not reach buttons that already exist.
	 */
	private OnClickListener clickListener;

	/**
	 * Stores the listener before building the views so the buttons receive it. Any orientation
	 * other than portrait gets the landscape layout.
	 */
	public MapWidgetLayer(Context context, OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
		init(context);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			onCreate();
		else
			onCreateLand();
	}

	/**
	 * Builds the portrait layout with no click listener on the buttons. A later setClickListener
	 * only affects layouts built after that call.
	 */
	public MapWidgetLayer(Context context) {
		super(context);
		init(context);
		onCreate();
	}

	public MapWidgetLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		onCreate();
	}

	/**
	 * Must run before either build method, since getStateListDrawable reads these fields and
	 * DrawView reads the context.
	 */
	public void init(Context context) {
		this.context = context;
		drawable_p = Util.getDrawable(context, "fu_btn_p.png");
		drawable_d = Util.getDrawable(context, "fu_btn_n.png");
		drawable_n = Util.getDrawable(context, "fu_btn_n.png");

	}

	/**
	 * Portrait layout: a vertical column aligned to the bottom with 10 dp side margins. From top
	 * to bottom it holds the badge row, the scale row, the zoom-in row, a 5 dp gap, a row with
	 * azimuth on the left and zoom-out on the right, then the spacer. It does not remove existing
	 * children, so calling it twice adds a second column. Any exception is only printed, which can
	 * leave a partly built layout.
	 */
	public void onCreate() {
		try {
			StateListDrawable backgroundIn = getStateListDrawableJia();
			buttonZoomIn = new ImageButton(context);
			// The shared click listener can tell the buttons apart by these ids: 0 is zoom in, 1
			// is zoom out and 2 is azimuth.
			buttonZoomIn.setId(0);
			buttonZoomIn.setBackgroundDrawable(backgroundIn);
			buttonZoomIn.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					Util.dip2px(context, BUTTON_WIDTH));
			// Right-aligned within its own row. Zoom-in sits alone in relativeLayoutCenter1, above
			// the row holding zoom-out.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonZoomIn.setLayoutParams(lp);
			buttonZoomIn.setOnClickListener(clickListener);

			StateListDrawable backgroundOut = getStateListDrawableJian();
			buttonZoomOut = new ImageButton(context);
			buttonZoomOut.setId(1);
			buttonZoomOut.setBackgroundDrawable(backgroundOut);
			buttonZoomOut.setScaleType(ScaleType.CENTER_INSIDE);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					Util.dip2px(context, BUTTON_WIDTH));
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonZoomOut.setLayoutParams(lp1);
			buttonZoomOut.setOnClickListener(clickListener);

			StateListDrawable backgroundAzimuth = getStateListDrawable();
			buttonAzimuth = new ImageButton(context);
			buttonAzimuth.setId(2);
			buttonAzimuth.setBackgroundDrawable(backgroundAzimuth);
			buttonAzimuth.setScaleType(ScaleType.FIT_XY);
			buttonAzimuth.setOnClickListener(clickListener);
			RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					Util.dip2px(context, BUTTON_WIDTH));

			lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			buttonAzimuth.setLayoutParams(lp4);
			linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp3.leftMargin = Util.dip2px(context, 10);
			lp3.rightMargin = Util.dip2px(context, 10);
			linearLayout.setLayoutParams(lp3);
			eeyeImage = new DrawView(context);
			// Starting limit. The badge stays hidden until showEeye or updateEeyeDistance makes it
			// visible.
			eeyeImage.speedLimit = 120;
			eeyeImage.setVisibility(View.INVISIBLE);
			// An 84 dp square aligned left. It is reused for eeyeImage1, so both badges occupy the
			// same spot and the one added later draws on top.
			RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
					Util.dip2px(context, 84), Util.dip2px(context, 84));
			lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			eeyeImage.setLayoutParams(lp5);
			RelativeLayout relativeLayoutCenter3 = new RelativeLayout(context);
			LinearLayout.LayoutParams lpCenter3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutCenter3.setLayoutParams(lpCenter3);
			relativeLayoutCenter3.addView(eeyeImage);
			eeyeImage1 = new ImageView(context);
			eeyeImage1.setVisibility(View.INVISIBLE);
			eeyeImage1.setLayoutParams(lp5);
			relativeLayoutCenter3.addView(eeyeImage1);
			textView = new StrokeTextView(context);
			Drawable drawable_bilici = Util.getDrawable(context,
					"fu_bilici.png");
			// The scale image appears twice in portrait: as the bottom compound drawable of the
			// text and as imageBi below it.
			textView.setCompoundDrawables(null, null, null, drawable_bilici);
			textView.setTextColor(0xff4d4d4d);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);

			RelativeLayout.LayoutParams lp_textView = new RelativeLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					LayoutParams.WRAP_CONTENT);
			lp_textView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			textView.setLayoutParams(lp_textView);
			// Id 108 lets lp_imageView place imageBi BELOW the text with a relative rule.
			textView.setId(108);
			textView.init();
			RelativeLayout.LayoutParams lp_imageView = new RelativeLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					LayoutParams.WRAP_CONTENT);
			lp_imageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp_imageView.addRule(RelativeLayout.BELOW, 108);

			lp_imageView.bottomMargin = Util.dip2px(context, 8);
			ImageView imageBi = new ImageView(context);
			imageBi.setScaleType(ScaleType.FIT_XY);
			imageBi.setAdjustViewBounds(true);
			imageBi.setImageDrawable(drawable_bilici);
			imageBi.setLayoutParams(lp_imageView);
			RelativeLayout relativeLayoutCenter2 = new RelativeLayout(context);
			LinearLayout.LayoutParams lpCenter2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lpCenter2.setMargins(0, 0, 0, Util.dip2px(context, 8));
			relativeLayoutCenter2.setLayoutParams(lpCenter2);
			relativeLayoutCenter2.addView(textView);
			relativeLayoutCenter2.addView(imageBi);
			RelativeLayout relativeLayoutCenter1 = new RelativeLayout(context);
			LinearLayout.LayoutParams lpCenter1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutCenter1.setLayoutParams(lpCenter1);
			relativeLayoutCenter1.addView(buttonZoomIn);


			RelativeLayout relativeLayoutCenter = new RelativeLayout(context);
			LinearLayout.LayoutParams lpCenter = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutCenter.setLayoutParams(lpCenter);

			relativeLayoutCenter.addView(buttonAzimuth);
			relativeLayoutCenter.addView(buttonZoomOut);
			linearLayout.addView(relativeLayoutCenter3);
			linearLayout.addView(relativeLayoutCenter2);
			linearLayout.addView(relativeLayoutCenter1);
			// An empty TextView used as a fixed 5 dp vertical gap between the zoom-in row and the
			// azimuth row.
			TextView zhanweiText1 = new TextView(context);
			LinearLayout.LayoutParams lpCenterZhan1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,

					Util.dip2px(context, 5));

			zhanweiText1.setLayoutParams(lpCenterZhan1);
			linearLayout.addView(zhanweiText1);
			linearLayout.addView(relativeLayoutCenter);
			zhanweiText = new TextView(context);
			// Bottom spacer. With the default width of 40 it is 2*40+30 = 110 dp tall;
			// setPlaceHolder can override this later.
			lpCenterZhan = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, BUTTON_WIDTH * 2 + 30));
			zhanweiText.setLayoutParams(lpCenterZhan);
			linearLayout.addView(zhanweiText);


			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			// The layer fills its parent and takes FrameLayout params. The column inside it is
			// pinned to the bottom by the ALIGN_PARENT_BOTTOM rule above.
			setLayoutParams(lp2);
			addView(linearLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Landscape layout. It clears existing children first, so it can rebuild in place. Zoom-in and
	 * zoom-out sit side by side at the right of the azimuth row. Both badges and the scale column
	 * share one 84 dp row, and the spacer is shorter than in portrait.
	 */
	public void onCreateLand() {
		this.removeAllViews();
		try {
			StateListDrawable backgroundIn = getStateListDrawableJiaLand();
			buttonZoomIn = new ImageButton(context);
			buttonZoomIn.setId(0);
			buttonZoomIn.setBackgroundDrawable(backgroundIn);
			buttonZoomIn.setScaleType(ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					Util.dip2px(context, BUTTON_WIDTH));
			buttonZoomIn.setLayoutParams(lp);
			buttonZoomIn.setOnClickListener(clickListener);

			StateListDrawable backgroundOut = getStateListDrawableJianLand();
			buttonZoomOut = new ImageButton(context);
			buttonZoomOut.setId(1);
			buttonZoomOut.setBackgroundDrawable(backgroundOut);
			buttonZoomOut.setScaleType(ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					Util.dip2px(context, BUTTON_WIDTH));
			// This margin is a raw pixel value, not converted from dp like the other sizes.
			lp1.leftMargin = 10;
			buttonZoomOut.setLayoutParams(lp1);
			buttonZoomOut.setOnClickListener(clickListener);

			RelativeLayout.LayoutParams lpR = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			LinearLayout zoomLL = new LinearLayout(context);
			zoomLL.setOrientation(LinearLayout.HORIZONTAL);
			zoomLL.addView(buttonZoomIn);
			zoomLL.addView(buttonZoomOut);
			// The horizontal zoom pair is right-aligned inside the azimuth row; the azimuth button
			// is aligned left.
			zoomLL.setLayoutParams(lpR);
			StateListDrawable backgroundAzimuth = getStateListDrawable();
			buttonAzimuth = new ImageButton(context);
			buttonAzimuth.setId(2);
			buttonAzimuth.setBackgroundDrawable(backgroundAzimuth);
			buttonAzimuth.setAdjustViewBounds(true);
			buttonAzimuth.setScaleType(ImageButton.ScaleType.FIT_CENTER);
			buttonAzimuth.setOnClickListener(clickListener);
			RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					Util.dip2px(context, BUTTON_WIDTH));

			lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			buttonAzimuth.setLayoutParams(lp4);
			linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp3.leftMargin = Util.dip2px(context, 10);
			lp3.rightMargin = Util.dip2px(context, 10);
			linearLayout.setLayoutParams(lp3);
			this.eeyeImage = new DrawView(context);
			this.eeyeImage.speedLimit = 120;
			this.eeyeImage.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
					Util.dip2px(context, 84), Util.dip2px(context, 84));
			lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			this.eeyeImage.setLayoutParams(lp5);
			this.eeyeImage1 = new ImageView(context);
			eeyeImage1.setVisibility(View.INVISIBLE);
			eeyeImage1.setLayoutParams(lp5);

			textView = new StrokeTextView(context);
			Drawable drawable_bilici = Util.getDrawable(context,
					"fu_bilici.png");
			
			
			textView.setTextColor(0xff4d4d4d);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);

			LinearLayout.LayoutParams lp_textView = new LinearLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					LayoutParams.WRAP_CONTENT);

			textView.setLayoutParams(lp_textView);
			textView.setId(108);
			textView.init();
			LinearLayout.LayoutParams lp_imageView = new LinearLayout.LayoutParams(
					Util.dip2px(context, BUTTON_WIDTH),
					LayoutParams.WRAP_CONTENT);

			ImageView imageBi = new ImageView(context);
			imageBi.setScaleType(ScaleType.FIT_XY);
			imageBi.setAdjustViewBounds(true);
			// Unlike portrait, the scale image is shown only through imageBi; no compound drawable
			// is set on the text.
			imageBi.setImageDrawable(drawable_bilici);
			imageBi.setLayoutParams(lp_imageView);
			
			// A zero-height filler with weight 1 takes all the spare height of ll_bilici. That
			// pushes the text and image to the bottom of the 84 dp row.
			LinearLayout.LayoutParams ll_Zhan = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,0);
			TextView zhanBiLiPlace = new TextView(context);
			ll_Zhan.weight = 1;
			zhanBiLiPlace.setLayoutParams(ll_Zhan);
			
			LinearLayout ll_bilici = new LinearLayout(context);
			RelativeLayout.LayoutParams ll_bilici_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			ll_bilici_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ll_bilici.setOrientation(LinearLayout.VERTICAL);
			ll_bilici.setLayoutParams(ll_bilici_lp);
			
			ll_bilici.addView(zhanBiLiPlace);
			ll_bilici.addView(textView);
			ll_bilici.addView(imageBi);
			RelativeLayout relativeLayoutCenter2 = new RelativeLayout(context);
			LinearLayout.LayoutParams lpCenter2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(
							context, 84));
			lpCenter2.setMargins(0, 0, 0, Util.dip2px(context, 8));
			
			relativeLayoutCenter2.setLayoutParams(lpCenter2);
			relativeLayoutCenter2.addView(ll_bilici);
			// The badges are added after the scale column, so they draw above it where the two
			// overlap.
			relativeLayoutCenter2.addView(eeyeImage);
			relativeLayoutCenter2.addView(eeyeImage1);

			RelativeLayout relativeLayoutCenter = new RelativeLayout(context);
			LinearLayout.LayoutParams lpCenter = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutCenter.setLayoutParams(lpCenter);

			relativeLayoutCenter.addView(buttonAzimuth);
			relativeLayoutCenter.addView(zoomLL);
			linearLayout.addView(relativeLayoutCenter2);
			linearLayout.addView(relativeLayoutCenter);
			zhanweiText = new TextView(context);
			lpCenterZhan = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					Util.dip2px(context, BUTTON_WIDTH + 30));
			zhanweiText.setLayoutParams(lpCenterZhan);
			linearLayout.addView(zhanweiText);


			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			setLayoutParams(lp2);
			addView(linearLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Outlined text. A hidden TextView, borderText, is drawn with a 4 px white stroke, and then
	 * this view draws its normal fill on top. borderText is not a child view, so its layout
	 * params, text, measure and layout are copied by hand in the overrides below.
	 */
	public class StrokeTextView extends TextView {

		private TextView borderText = null;

		public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			borderText = new TextView(context, attrs, defStyle);
			init();
		}

		public StrokeTextView(Context context, AttributeSet attrs) {
			super(context, attrs);

			borderText = new TextView(context, attrs);
			init();
		}

		public StrokeTextView(Context context) {
			super(context);

			borderText = new TextView(context);
			init();
		}

		/**
		 * Copies the current gravity to borderText. MapWidgetLayer calls this again after
		 * setGravity, because the constructor's call happens before any gravity is set.
		 */
		public void init() {
			
			TextPaint tp1 = borderText.getPaint();
			tp1.setStrokeWidth(4.0f);
			tp1.setStyle(Style.STROKE);
			borderText.setTextColor(Color.WHITE);
			
			borderText.setGravity(getGravity());

		}

		public void setLayoutParams(ViewGroup.LayoutParams params) {
			super.setLayoutParams(params);
			borderText.setLayoutParams(params);
		}

		/**
		 * borderText only gets new text here or through setBorderText. When the two texts differ
		 * it copies the text and asks for a redraw. Both views are then measured with the same
		 * specs so their sizes match.
		 */
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			CharSequence tt = borderText.getText();
			if (tt == null || !tt.equals(this.getText())) {
				borderText.setText(getText());
				this.postInvalidate();
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			borderText.measure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Gives borderText the same bounds as this view so the stroke lines up with the fill.
			borderText.layout(left, top, right, bottom);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Order matters: the stroke is drawn first and the fill over it, which leaves only the
			// outer edge of the stroke visible.
			borderText.draw(canvas);
			super.onDraw(canvas);
		}

		protected void setBorderText(CharSequence text) {
			borderText.setText(text);
		}

	}

	

	/**
	 * Speed badge. It draws a white disk, an inner red circle, a red arc whose length is
	 * sweepAngle, an outer red circle, and the limit number centered in black.
	 */
	public class DrawView extends View {

		public float height;
		/**
		 * A field initializer cannot see the constructor parameter, so this context is
		 * MapWidgetLayer's field. It must be set by init before any DrawView is created.
		 */
		int ringWidth = Util.dip2px(context, 7);
		public float width;
		/**
		 * Arc length in degrees, drawn clockwise from 12 o'clock. For example, 90 fills the ring
		 * up to 3 o'clock.
		 */
		public float sweepAngle = 0f;
		/**
		 * Values above 99 are drawn with a smaller font so three digits fit.
		 */
		public int speedLimit = 60;

		public DrawView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Util.Log("sweepAngle==", "" + sweepAngle);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			// The same value is used as both x and y, so the drawing assumes a square view such as
			// the 84 dp params.
			int center = getWidth() / 2;
			int innerCircle = Util.dip2px(context, 32);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(center, center, innerCircle + ringWidth, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setARGB(255, 202, 21, 21);
			paint.setStrokeWidth(4);
			canvas.drawCircle(center, center, (innerCircle), paint);
			// The bounding box of the arc, at radius innerCircle + ringWidth/2 + 1, so the thick
			// stroke lies between the two circles. At density 1: center 42, ringWidth 7 and
			// integer 7/2 = 3 give left 42-32-3-1 = 6 and right 32+3+1+42 = 78, a width of 72.
			RectF rect2 = new RectF(center - innerCircle - ringWidth / 2 - 1,
					center - innerCircle - ringWidth / 2 - 1, innerCircle
							+ ringWidth / 2 + 1 + center, innerCircle
							+ ringWidth / 2 + 1 + center);

			paint.setARGB(255, 202, 21, 21);
			paint.setStrokeWidth(ringWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(rect2, 270, sweepAngle, false, paint);

			paint.setARGB(255, 202, 21, 21);
			paint.setStrokeWidth(4);
			canvas.drawCircle(center, center, (innerCircle + ringWidth), paint);

			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(android.graphics.Color.BLACK);
			if (speedLimit > 99) {
				paint.setTextAlign(Align.CENTER);
				Util.Log(rect2.width() + "rect2.width()");
				// From the width 72 above: 72-4-35 = 33 px for three-digit limits, against 72-4-28
				// = 40 px in the else branch.
				paint.setTextSize(rect2.width() - 4 - ringWidth * 5);
				FontMetricsInt fontMetrics = paint.getFontMetricsInt();
				
				// Centers the text vertically in rect2. It offsets the top by half of the box
				// height minus the font height, then subtracts fontMetrics.top, which is negative,
				// to reach the baseline.
				int baseline = (int) (rect2.top
						+ (rect2.bottom - rect2.top - fontMetrics.bottom + fontMetrics.top)
						/ 2 - fontMetrics.top);
				canvas.drawText(String.valueOf(speedLimit), rect2.centerX(),
						baseline, paint);

			} else {
				paint.setTextAlign(Align.CENTER);
				paint.setTextSize(rect2.width() - 4 - ringWidth * 4);
				FontMetricsInt fontMetrics = paint.getFontMetricsInt();
				int baseline = (int) (rect2.top
						+ (rect2.bottom - rect2.top - fontMetrics.bottom + fontMetrics.top)
						/ 2 - fontMetrics.top);
				canvas.drawText(String.valueOf(speedLimit), rect2.centerX(),
						baseline, paint);
			}
			super.onDraw(canvas);

		}
	}


	/**
	 * A StateListDrawable returns the first entry whose state set matches, so the order of
	 * addState calls decides which image shows. Here a disabled button gets drawable_d, and
	 * pressed or focused enabled buttons get drawable_p before the plain enabled entry.
	 */
	private StateListDrawable getStateListDrawable() {
		StateListDrawable stateListDrawable = new StateListDrawable();
		int click = android.R.attr.state_enabled;
		stateListDrawable.addState(new int[] { -click }, drawable_d);
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_STATE_SET, drawable_n);
		stateListDrawable.addState(View.FOCUSED_STATE_SET, drawable_p);

		return stateListDrawable;
	}

	/**
	 * Loads fresh plus-button images on every call, so each button gets its own drawable
	 * instances.
	 */
	private StateListDrawable getStateListDrawableJia() {
		int click = android.R.attr.state_enabled;
		Drawable drawable_p = Util.getDrawable(context, "btn_jia_p.png");
		Drawable drawable_n = Util.getDrawable(context, "btn_jia_n.png");
		Drawable drawable_d = Util.getDrawable(context, "btn_jia_d.png");
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { -click }, drawable_d);
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_STATE_SET, drawable_n);
		stateListDrawable.addState(View.ENABLED_WINDOW_FOCUSED_STATE_SET, drawable_d); 
		stateListDrawable.addState(View.FOCUSED_STATE_SET, drawable_p);

		return stateListDrawable;
	}

	private StateListDrawable getStateListDrawableJian() {
		Drawable drawable_p = Util.getDrawable(context, "btn_jian_p.png");
		Drawable drawable_n = Util.getDrawable(context, "btn_jian_n.png");
		Drawable drawable_d = Util.getDrawable(context, "btn_jian_d.png");
		int click = android.R.attr.state_enabled;
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { -click }, drawable_d);
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_STATE_SET, drawable_n);
		stateListDrawable.addState(View.FOCUSED_STATE_SET, drawable_p);

		return stateListDrawable;
	}
	
	
	/**
	 * Builds the same list from the same assets as getStateListDrawableJia.
	 */
	private StateListDrawable getStateListDrawableJiaLand() {
		int click = android.R.attr.state_enabled;
		Drawable drawable_p = Util.getDrawable(context, "btn_jia_p.png");
		Drawable drawable_n = Util.getDrawable(context, "btn_jia_n.png");
		Drawable drawable_d = Util.getDrawable(context, "btn_jia_d.png");
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { -click }, drawable_d);
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_STATE_SET, drawable_n);
		stateListDrawable.addState(View.ENABLED_WINDOW_FOCUSED_STATE_SET, drawable_d); 
		stateListDrawable.addState(View.FOCUSED_STATE_SET, drawable_p);

		return stateListDrawable;
	}

	private StateListDrawable getStateListDrawableJianLand() {
		Drawable drawable_p = Util.getDrawable(context, "btn_jian_p.png");
		Drawable drawable_n = Util.getDrawable(context, "btn_jian_n.png");
		Drawable drawable_d = Util.getDrawable(context, "btn_jian_d.png");
		int click = android.R.attr.state_enabled;
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { -click }, drawable_d);
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET,
				drawable_p);
		stateListDrawable.addState(View.ENABLED_STATE_SET, drawable_n);
		stateListDrawable.addState(View.FOCUSED_STATE_SET, drawable_p);

		return stateListDrawable;
	}

	/**
	 * Only buttons created by a later onCreate or onCreateLand call receive this listener.
	 */
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * GONE frees the buttons' space. In portrait the zoom-in row then collapses, while the azimuth
	 * row keeps its height because of the azimuth button.
	 */
	public void setZoomControlsEnabled(boolean flag) {
		if (flag) {
			buttonZoomIn.setVisibility(View.VISIBLE);
			buttonZoomOut.setVisibility(View.VISIBLE);
		} else {
			buttonZoomIn.setVisibility(View.GONE);
			buttonZoomOut.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the arc to 0 degrees with the given limit and shows the drawn badge.
	 */
	public void showEeye(int limitSpeed) {

		updateEeyeDistance(limitSpeed, 0f);

		eeyeImage.setVisibility(View.VISIBLE);
	}

	public void hideEeye() {
		eeyeImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * True when either badge is shown, because the drawn badge and the image badge are tracked
	 * separately.
	 */
	public boolean isEeyeVisible() {
		return (eeyeImage.getVisibility() == View.VISIBLE || eeyeImage1
				.getVisibility() == View.VISIBLE);
	}

	/**
	 * Stores both values and then invalidates, so the next onDraw uses them; the call also makes
	 * the badge visible. For example, (60, 180f) shows 60 inside a half-filled ring.
	 */
	public void updateEeyeDistance(int limitSpeed, float sweep) {
		eeyeImage.speedLimit = limitSpeed;
		eeyeImage.sweepAngle = sweep;
		eeyeImage.invalidate();
		eeyeImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the image badge, which draws over the drawn badge in the same spot.
	 */
	public void updateEeyeImageView(int eyePicId) {
		eeyeImage1.setVisibility(View.VISIBLE);
		eeyeImage1.setImageResource(eyePicId);
	}

	public void hideEeyeImageView() {
		eeyeImage1.setVisibility(View.INVISIBLE);
	}

	public void setOnMapBackPointListener(MapListeners.OnMapBackPointListener onMapBackPointListener) {
		this.onMapBackPointListener = onMapBackPointListener;
	}
	
	// Sets the height in pixels of the spacer below the controls.
	public void setPlaceHolder(int height) {
		
		// Does nothing until a build method has created the spacer. It normally reuses the
		// spacer's current params; fresh params are made only if lpCenterZhan is null. The given
		// pixel height then replaces the dp default, and setLayoutParams triggers a new layout.
		if (zhanweiText != null) {
			
			if (null == lpCenterZhan)
				lpCenterZhan = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, Util.dip2px(context, BUTTON_WIDTH + 30));
			else 
				lpCenterZhan = (LinearLayout.LayoutParams) zhanweiText.getLayoutParams();
			
			lpCenterZhan.height = height;
			zhanweiText.setLayoutParams(lpCenterZhan);
		}
		
	}
	
	
}
