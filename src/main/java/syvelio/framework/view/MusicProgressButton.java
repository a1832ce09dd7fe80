package syvelio.framework.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import syvelio.mage.R;

/**
 * Customized ImageView that can show a circular progress bar around an image.
 * - The rectangular image can transform to circular matching the shorter view's side
 * - A circular progress bar can be shown around the image
 * - The progress change can be animated by a value animator
 * - A border can be still drawn around the circular bitmap transformation
 * <p>
 * <p>
 * NOTE: ScaleType options other than {@link ScaleType#CENTER_CROP} will not be supported.
 */
public class MusicProgressButton extends AppCompatImageView {

    // 默认填充类型
    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    // 默认位图格式
    public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    // 默认的边框线条宽
    public static final int DEFAULT_BORDER_WIDTH = 0;

    // 边框的默认颜色
    public static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    // 是否绘制边框的默认值
    public static final boolean DEFAULT_BORDER_OVERLAY = false;

    // 进度条的默认颜色
    public static final int DEFAULT_PROGRESS_COLOR = Color.BLUE;

    // 默认的进度条起始角度
    public static final int DEFAULT_START_ANGLE = 0;

    // 进度条动画时长，默认毫秒
    public static final int DEFAULT_ANIMATION_DURATION = 800;

    // 默认是否按逆时针绘制进度条
    public static final boolean DEFAULT_DRAW_ANTICLOCKWISE = false;

    public static final int DEFAULT_STROKE_CAP = 2;

    // 默认的中心圆形缩放比率
    public static float DEFAULT_CENTER_CIRCLE_SCALE = 0.805f;

    // 图片的外边框矩形框
    public final RectF imageRect = new RectF();

    // 边框矩形矩形框
    public final RectF borderRect = new RectF();

    // 创建位图着色矩阵
    public final Matrix shaderMatrix = new Matrix();

    // 创建图片填充画笔
    public final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 创建矩形边框绘制画笔
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 圆形填充画笔
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 进度条是否按逆时针绘制
    public boolean drawAnticlockwise;

    // 进度条起始角度，顺时针
    public float startAngle = DEFAULT_START_ANGLE;

    // 创建边框的颜色
    public int borderColor = DEFAULT_BORDER_COLOR;

    // 创建边框的线条宽
    public int borderWidth = DEFAULT_BORDER_WIDTH;

    // 圆形填充的颜色
    public int fillColor = Color.TRANSPARENT;

    // 进度条颜色
    public int progressColor = DEFAULT_PROGRESS_COLOR;

    // 进度条百分值
    public float progress = 0;

    // 进度条起止降动画器
    public ValueAnimator progressAnimator;

    // 是否执行动画
    public boolean animateProgress = true;

    // 动画持续时间
    public int animationDuration = DEFAULT_ANIMATION_DURATION;

    // 绘制当前的位图
    public Bitmap sourceBitmap;

    // 当前的位图的位图着色器
    public BitmapShader shader;

    // 位图的宽
    public int bitmapWidth;

    // 位图的高
    public int bitmapHeight;

    // 圆形图片的半径
    public float circleRadius;

    // 矩形框的半径
    public float borderRadius;

    // 位图的着色器滤镜
    public ColorFilter colorFilter;

    // 是否已经初始化过
    public boolean isInitialized;

    // 是否挂起等待安装
    public boolean pendingSetup;

    // 是否禁用圆形位图变换
    public boolean disableCircularTransformation;

    // 是否在外边框绘制边框
    public boolean borderOverlay;

    // 中心圆的缩放比率
    public float centerCircleScale = DEFAULT_CENTER_CIRCLE_SCALE;

    /**
     * No attributes are read here, so every field keeps its declared initial value.
     * centerCircleScale therefore starts at DEFAULT_CENTER_CIRCLE_SCALE.
     */
    public MusicProgressButton(Context context) {
        super(context);
        initView();
    }

    public MusicProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute. No default style resource is given.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.MusicProgressButton, defStyle, 0);

        // 获取设置的边框
        borderWidth = array.getDimensionPixelSize(R.styleable.
                MusicProgressButton_mpb_border_width, DEFAULT_BORDER_WIDTH);

        borderColor = array.getColor(R.styleable.
                MusicProgressButton_mpb_border_color, DEFAULT_BORDER_COLOR);

        borderOverlay = array.getBoolean(R.styleable.
                MusicProgressButton_mpb_border_overlay, DEFAULT_BORDER_OVERLAY);

        drawAnticlockwise = array.getBoolean(R.styleable.
                MusicProgressButton_mpb_draw_anticlockwise, DEFAULT_DRAW_ANTICLOCKWISE);

        fillColor = array.getColor(R.styleable.
                MusicProgressButton_mpb_fill_color, Color.TRANSPARENT);

        // 获取中心圆形缩放比率
        centerCircleScale = array.getFloat(R.styleable.
                MusicProgressButton_mpb_centercircle_diammterer, DEFAULT_CENTER_CIRCLE_SCALE);

        // 获取进度条属性
        progressColor = array.getColor(R.styleable.
                MusicProgressButton_mpb_progress_color, DEFAULT_PROGRESS_COLOR);

        // This angle rotates the canvas for both the border ring and the progress arc. On the
        // Android canvas, 0 degrees points right and positive angles run clockwise.
        startAngle = array.getFloat(R.styleable.
                MusicProgressButton_mpb_progress_startAngle, DEFAULT_START_ANGLE);

        // The duration is applied only once, when initView builds the animator. It must be read
        // before initView is called below.
        animationDuration = array.getInteger(R.styleable.
                MusicProgressButton_mpb_animation_during, DEFAULT_ANIMATION_DURATION);

        // The TypedArray must not be used after recycle, so every attribute has to be read above
        // this line.
        array.recycle();

        // 初始化视图
        initView();
    }

    /**
     * 是否禁用圆形变换会将其恢复为普通图片视图
     *
     * @return true 禁用 or false 不禁用
     */
    public boolean isDisableCircularTransformation() {
        return disableCircularTransformation;
    }

    /**
     * 边框的颜色
     *
     * @return 边框的颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 边框的线条宽
     *
     * @return 边框的线条宽
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 图片的颜色滤镜
     *
     * @return 设置的颜色滤镜
     */
    @Override
    public ColorFilter getColorFilter() {
        // This returns this view's own field. The filter only reaches imagePaint, so it affects
        // only the circular drawing.
        return colorFilter;
    }

    /**
     * 获取圆形填充区域的颜色
     *
     * @return 当前的颜色
     */
    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 获取当前的进度值
     *
     * @return 进度值
     */
    public float getProgressValue() {
        // Progress is a percentage: 100 is a full ring. setValue does not clamp it.
        return progress;
    }

    /**
     * 不需要支持其他的缩放模式，只能是中心裁裁剪
     *
     * @return 缩放模式类型
     */
    @Override
    public ScaleType getScaleType() {
        // Always reports CENTER_CROP, because the shader matrix only implements that mode.
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 判断是否禁用了圆形变换
        if (disableCircularTransformation) {
            // With the transformation disabled, drawing falls back to the plain ImageView. No ring
            // or progress is drawn.
            super.onDraw(canvas);
            return;
        }

        // 判断绘制的这个位图是否为空
        if (sourceBitmap == null) {
            // Without a bitmap nothing is drawn at all, including the border and progress ring.
            return;
        }

        // 保存画布的当前状态
        canvas.save();
        // 进行画布的偏转
        canvas.rotate(startAngle, imageRect.centerX(), imageRect.centerY());

        // 绘制边框
        if (this.borderWidth > 0) {
            // 使本框的颜色应用在边框的画笔上
            borderPaint.setColor(this.borderColor);
            // 在画布上绘制这个边框
            canvas.drawArc(borderRect, 0, 360f, false, borderPaint);
        }

        // 绘制进度条
        borderPaint.setColor(this.progressColor);
        // 计算百分比，并进行画布的扇性绘制，最后进行画布恢复
        float sweepAngle = (progress / 100f) * 360f;
        // The arc reuses borderPaint, so it gets the border's stroke width and round caps. A width
        // of 0 draws a hairline. For example, progress 25 sweeps 90 degrees, and a sweep of 360 or
        // more draws the whole ring.
        if (drawAnticlockwise) {
            // 逆时针绘制
            canvas.drawArc(borderRect, 0, -sweepAngle, false, borderPaint);
        } else {
            // 顺时针绘制
            canvas.drawArc(borderRect, 0, sweepAngle, false, borderPaint);
        }
        // Restoring here keeps the image circle below from being rotated by startAngle.
        canvas.restore();

        // 绘制中心圆形填充区域
        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, imagePaint);

        // A value of 0 is Color.TRANSPARENT, so the fill pass is skipped. Any other fill is drawn
        // over the image.
        if (this.fillColor != 0) {
            // 绘制填充区域
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, fillPaint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // All rectangles and radii depend on the view size, so they are recomputed here.
        super.onSizeChanged(w, h, oldw, oldh);
        // 尺寸发生变化以后重新安装着色器
        setupShader();
    }

    /**
     * adjustViewBounds is not supported; passing true throws an exception.
     *
     * @param adjustViewBounds True to adjust view bounds
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Passing false is accepted but never forwarded to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(@ColorInt int borderColor) {
        // 当前的边框颜色与要设置的边框颜色相同，则直接返回
        if (borderColor == this.borderColor) {
            // The color is only used when drawing, so a redraw is enough and no geometry is
            // recomputed.
            return;
        }
        // 设置边框颜色
        this.borderColor = borderColor;
        // 更新边框画笔
        borderPaint.setColor(this.borderColor);
        // 刷新视图
        invalidate();
    }

    /**
     * 通过资源ID设定边框的颜色
     *
     * @param borderColorResId 边框颜色的资源id
     */
    @Deprecated
    public void setBorderColorResource(@ColorRes int borderColorResId) {
        setBorderColor(getContext().getResources().getColor(borderColorResId));
    }

    /**
     * 是否在矩形图片区域叠加边框
     *
     * @param borderOverlay 是否在矩形图片区域叠加边框
     */
    public void setBorderOverlay(boolean borderOverlay) {
        // 在边框区域叠加的状态没有发生变化就直接返回，不处理
        if (this.borderOverlay == borderOverlay) {
            // Overlay changes whether imageRect is inset, so the full setup must run again.
            return;
        }
        // 记录是否在边框区域叠加的状态
        this.borderOverlay = borderOverlay;
        // 更新视图
        setupShader();
    }

    /**
     * 设置进度条的颜色
     *
     * @param progressColor 进度条的颜色
     */
    public void setBorderProgressColor(@ColorInt int progressColor) {
        // 进度条的颜色没有发生变化的话，直接返回
        if (this.progressColor == progressColor) {
            return;
        }

        // 设置进度条颜色
        this.progressColor = progressColor;

        // 更新视图
        invalidate();
    }

    /**
     * 设置边框的宽度
     *
     * @param borderWidth 宽度
     */
    public void setBorderWidth(int borderWidth) {
        // 判断宽度是不是相同的，如果是则直接返回，不处理
        if (borderWidth == this.borderWidth) {
            // The width changes borderRect, imageRect and the stroke width, so the full setup must
            // run again.
            return;
        }

        // 记录新宽度
        this.borderWidth = borderWidth;

        // 更新视图
        setupShader();
    }

    /**
     * Sets a color filter that is to be applied to the {@link Drawable} from
     * <code>src</code>.
     *
     * @param cf The color filter to apply when the src is blitted to the view
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        // This compares references, so an equal but distinct filter object is still applied.
        if (cf == colorFilter) {
            return;
        }
        this.colorFilter = cf;
        applyColorFilter();
        invalidate();
    }

    /**
     * 设置是否禁用圆形变换
     *
     * @param disableCircularTransformation 是否禁用
     */
    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        // 判断是否禁用状态一致没有发生变化的话，直接返回，不处理
        if (this.disableCircularTransformation == disableCircularTransformation) {
            // Disabling drops the bitmap, and enabling converts the current drawable again.
            return;
        }

        // 标记是否禁用圆形变换
        this.disableCircularTransformation = disableCircularTransformation;

        // 刷新位图
        refreshBitmap();
    }

    /**
     * 设置圆形填充区域的颜色，如果不需要填充，可以设置为 Color.TRANSPARENT
     *
     * @param fillColor 圆形填充区域的颜色
     */
    @Deprecated
    public void setFillColor(@ColorInt int fillColor) {
        // 判断这个颜色是否已经设置过了，如果颜色相同的话，就直接返回
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;

        // 更新视图
        fillPaint.setColor(fillColor);

        // 刷新视图
        invalidate();
    }

    /**
     * 用资源ID设置填充颜色
     *
     * @param fillColorResId 资源ID
     */
    @Deprecated
    public void setFillColorResource(@ColorRes int fillColorResId) {
        setFillColor(getContext().getResources().getColor(fillColorResId));
    }

    /**
     * 设置图像的位图
     * <p>
     * Sets a bitmap as the content of this MusicProgressButton.
     *
     * @param bm The bitmap to set
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // super runs first so that getDrawable returns the new image when refreshBitmap converts
        // it.
        super.setImageBitmap(bm);
        // 刷新位图
        refreshBitmap();
    }

    /**
     * 设置图像的Drawable
     * <p>
     * Sets a drawable as the content of this MusicProgressButton.
     *
     * @param drawable The drawable to set
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        refreshBitmap();
    }

    /**
     * 通过资源ID设置图片
     * <p>
     * Sets the content of this MusicProgressButton to the specified resource.
     *
     * @param resId The resource identifier of the drawable
     */
    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        refreshBitmap();
    }

    /**
     * 通过URI设置图片
     * <p>
     * Sets the content of this MusicProgressButton to the specified Uri.
     *
     * @param uri The Uri of an image
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        refreshBitmap();
    }

    /**
     * 设置缩放类型
     * <p>
     * Sets the scale type of this view. Note that only {@link ScaleType#CENTER_CROP} is accepted,
     * other types will throw an {@link IllegalArgumentException}.
     *
     * @param scaleType The scale type to set
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted but not forwarded. initView has already set it on the
        // superclass.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * 设置内边距
     *
     * @param left   The padding on the left
     * @param top    The padding on the top
     * @param right  The padding on the right
     * @param bottom The padding on the bottom
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding moves the square that the ring is drawn in, so geometry is recomputed.
        super.setPadding(left, top, right, bottom);
        setupShader();
    }

    /**
     * 设置相对内边距
     *
     * @param start  The start padding
     * @param top    The padding on the top
     * @param end    The end padding
     * @param bottom The padding on the bottom
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setupShader();
    }

    /**
     * 设置是否以动画的形式切换百分值
     *
     * @param animateProgress 是否动画
     */
    public void setProgressAnimationState(boolean animateProgress) {
        // This only affects later setValue calls. A running animation is not stopped.
        this.animateProgress = animateProgress;
    }

    /**
     * 设置切换动画的Interpolator
     *
     * @param interpolator Interpolator
     */
    public void setProgressAnimatorInterpolator(TimeInterpolator interpolator) {
        this.progressAnimator.setInterpolator(interpolator);
    }

    /**
     * 设置当前进度值
     *
     * @param value 进度值
     */
    public void setValue(float value) {
        // The animation starts from the current on-screen progress, so an interrupted animation
        // continues from where it was instead of jumping.
        if (animateProgress) {
            // 如果正在运行的话取消动画的动作，重新设置起止值
            if (this.progressAnimator.isRunning()) {
                this.progressAnimator.cancel();
            }
            this.progressAnimator.setFloatValues(this.progress, value);
            this.progressAnimator.start();
        } else {
            this.progress = value;
            this.invalidate();
        }
    }

    /**
     * 判断边框上的矩形区域是否在边框区域叠加
     *
     * @return 是否在边框区域叠加
     */
    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    private void applyColorFilter() {
        // Field initializers run only after super() returns. imagePaint is therefore null only if
        // this is reached while the superclass constructor is still running.
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            // A color has no intrinsic size, so a 2x2 bitmap is enough for the clamped shader to
            // stretch over the circle.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, DEFAULT_BITMAP_CONFIG);
            } else {
                // A drawable whose intrinsic width or height is not positive makes createBitmap
                // throw. That exception is caught below and null is returned.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), DEFAULT_BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The animator is created once here. setValue replaces its start and end values on each call.
     */
    private void initView() {
        // 初始化进度条动画
        progressAnimator = ValueAnimator.ofFloat(0f, this.progress);
        progressAnimator.setDuration(this.animationDuration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame writes the interpolated value into progress and redraws.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // 设置默认的填充类型为中心裁剪
        super.setScaleType(DEFAULT_SCALE_TYPE);

        // 标记初始化
        isInitialized = true;

        // 判断安装是否挂起
        if (pendingSetup) {
            // 安装着色器
            setupShader();
            // 动作挂起
            pendingSetup = false;
        }
    }

    /**
     * 刷新位图
     */
    private void refreshBitmap() {
        // 如果当前的圆形转换处于禁用的状态时，将要设置的位图设置为null
        if (disableCircularTransformation) {
            // 不需要处理，重置当前的位图，重置着色器
            sourceBitmap = null;
        } else {
            sourceBitmap = drawableToBitmap(getDrawable());
        }

        //重新安装着色器
        setupShader();
    }

    /**
     * 创建本视图的着色器
     */
    private void setupShader() {
        // 判断当前的视图是否已经初始化过，没初始化时候直接返回
        if (!isInitialized) {
            // Setup can be requested from the superclass constructor before initView has run.
            // pendingSetup has no initializer, so the flag survives field initialization and
            // initView replays the setup.
            pendingSetup = true;
            return;
        }

        // 视图没有尺寸时直接返回
        if (getWidth() == 0 && getHeight() == 0) {
            // This skips setup only when both sides are 0. onSizeChanged calls setup again once
            // the view is laid out.
            return;
        }

        // 判断位图是否为空
        if (sourceBitmap == null) {
            // Invalidate so that onDraw clears whatever the previous bitmap drew.
            invalidate();
            return;
        }

        // 创建位图着色器
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // 配置图像着色器
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        // 配置边框
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(this.borderColor);
        borderPaint.setStrokeWidth(this.borderWidth);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        // 配置圆形填充区域的画笔
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(this.fillColor);

        // 配置位图的尺寸
        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        // 安装边框的矩形框
        borderRect.set(computeBorderBounds());

        // 计算出要绘制的边框矩形的半径
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        // 安装图片的填充矩形
        imageRect.set(borderRect);
        // Without overlay, the image sits inside the ring, borderWidth further in on every side.
        if (!borderOverlay && borderWidth > 0) {
            // 如果不叠加边框的话，填充矩形就从边框开始
            imageRect.inset(borderWidth, borderWidth);
        }

        // 计算出中心圆的半径
        circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);
        // The scale is capped at 1 and written back, so the circle never exceeds imageRect. There
        // is no lower bound.
        if (this.centerCircleScale > 1) {
            this.centerCircleScale = 1f;
        }

        // For example, a 200px imageRect gives a radius of 100, which times 0.805 is 80.5.
        circleRadius = circleRadius * this.centerCircleScale;

        // The shader was just replaced, so the filter is set on the paint again.
        applyColorFilter();

        // 更新着色器变换的矩阵
        updateShaderMatrix();

        // 标注视图的内容发生变化，需要重新绘制
        invalidate();
    }

    /**
     * 重新计算着色器变换矩阵
     */
    private void updateShaderMatrix() {
        // 重设矩阵
        shaderMatrix.set(null);

        // 计算宽度差与对应的缩放比例
        float scale;
        float dx = 0;
        float dy = 0;

        // This is center-crop: the axis that fits more tightly is scaled to fill and the other is
        // centered. For example, a 400x200 bitmap in 100x100 gives a scale of 0.5 and dx of -50.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        // 适配矩阵到边界
        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels, and the result is shifted to imageRect's corner.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        // 设置本地矩阵
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * This returns the largest square centered inside the padding, inset by borderWidth on each
     * side. For example, a 300x200 view with no padding and a border of 10 gives (60, 10, 240,
     * 190).
     */
    private RectF computeBorderBounds(){
        // 宽度
        int rWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // 高度
        int rHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // 正方形边长
        int size = Math.min(rWidth, rHeight);

        // 边框左上角X值
        float left = getPaddingLeft() + (rWidth - size) / 2f;
        // 边框左上角Y值
        float top = getPaddingTop() + (rHeight - size) / 2f;

        return new RectF(left + getBorderWidth(),top + getBorderWidth(),
                left + size - getBorderWidth(), top + size - getBorderWidth());
    }
}
