/*
 * Sets up one shared EGL display and config, then creates, binds, swaps and tears down the context
 * and surfaces that the native rendering callbacks ask for. Each call either works directly on the
 * EGL display held here or, once setSdlConnected(true, ...) has been called, hands surfaces,
 * binding, swapping and video recording to an SdlDisplay built during initEGL. In pbuffer mode, a
 * direct pixel buffer registered with Native is copied into a Bitmap on each image update and
 * drawn onto the stored SurfaceHolder's canvas. Pause and resume are reported to Native once per
 * state change, and resume waits until a surface exists to draw on.
 */
package com.priratia.api.core.egl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.priratia.api.core.Native;
import com.priratia.api.util.Util;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * A single instance holds all the EGL handles. Other methods read mEglConfigs[0] and mSdlDisplay,
 * so initEGL must succeed before anything else is called.
 */
public class EGLDisplayer 
	implements Native.GraphicEventListener 
{
	public static final String TAG = "EGLDisplay";
	/**
	 * Gates only the verbose logs in OnInitGraphics and OnImageUpdate; other logs are always
	 * written.
	 */
	public static boolean DebugLog = false;
	
	public EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;	
	public EGLConfig[] mEglConfigs;
	public EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
	public EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;	
	/**
	 * eglInitialize writes the major version into index 0 and the minor version into index 1.
	 */
	public int[]mEglMajor = new int[2];	
	/**
	 * Chooses between the direct EGL path (false) and the SdlDisplay path (true); only
	 * setSdlConnected changes it.
	 */
	private boolean mSdlConnected = false;
	/**
	 * Starts true, so the first SuspendRender sends a pause and a resume is sent only after a
	 * pause.
	 */
	private boolean mIsActive = true;
	/**
	 * Created lazily by the first GetInstance call.
	 */
	private static EGLDisplayer eglDisplayer = null;
	private SdlDisplay mSdlDisplay;	
	// 画面拉伸
	private Rect stretched_rect = null;
	/**
	 * mBitmap and mPixels are created together, only when mBitmap is still null, so the first
	 * pbuffer size fixes their dimensions.
	 */
	private Bitmap mBitmap;
	private SurfaceHolder mSurfaceHolder;
	private ByteBuffer mPixels;
	
	/**
	 * Requested as the native visual ID and checked again when a config is picked from the
	 * matches.
	 */
	private static final int GGL_PIXEL_FORMAT_RGBA_8888 = 1;
	private static final int EGL_RECORDABLE_ANDROID = 0x3142;
	/**
	 * Message codes passed to Native.notifyActivityStateChange by SuspendRender and ResumeRender.
	 */
	private static final int MSG_ACTIVITY_ON_PAUSE = 3;
	private static final int MSG_ACTIVITY_ON_RESUME = 4;

	/**
	 * Passed through EnableVideoRecord to SdlDisplay.Start.
	 */
	public interface IVideoEncoder
	{
		/**
		* 编码输出
		*/
		boolean drainEncoder();
	};
	
	private EGLDisplayer()
	{
	}

	public static EGLDisplayer GetInstance()
	{
		if(null == eglDisplayer)
		{
			eglDisplayer = new EGLDisplayer();
		}
	
		return eglDisplayer;
	}	
	
	/**
	 * Returns true only when some config matched and SdlDisplay was initialised with it. If the
	 * display was initialised but setup then fails, it is terminated before returning false.
	 */
	public boolean initEGL()
	{
		// init_ok records that eglInitialize succeeded, so the failure path terminates only a
		// display that was actually initialised.
		boolean init_ok = false;
		boolean ret_ok = false;
		
		EGL10 egl = (EGL10) EGLContext.getEGL();
		if(egl != null)
		{
			// 取得OpenGL ES的显示连接
			mEglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

			if (EGL10.EGL_NO_DISPLAY == mEglDisplay)
			{
				Util.Log(TAG, ">>>>>>>>>> eglGetDisplay fail err:" + egl.eglGetError());
			}
			// 初始化EGL
			else if (!egl.eglInitialize(mEglDisplay, mEglMajor))
			{
				Util.Log(TAG, ">>>>>>>>>> eglInitialize fail err:" + egl.eglGetError());
			}
			else
			{
				String vendor = egl.eglQueryString(mEglDisplay, EGL10.EGL_VENDOR);
				Util.Log(TAG, ">>>>>>>>>> egl vendor: " + vendor);
				String version = egl.eglQueryString(mEglDisplay, EGL10.EGL_VERSION);
				Util.Log(TAG, ">>>>>>>>>> egl version: " + version);
				String extension = egl.eglQueryString(mEglDisplay, EGL10.EGL_EXTENSIONS);
				Util.Log(TAG, "egl extension: " + extension);
				
				init_ok = true;

				// 找到最匹配的配置
				
				// RGBA8888, native RGBA_8888 visual, 4x multisampling
				int[] attribs =
				{
					EGL10.EGL_RED_SIZE, 8,
					EGL10.EGL_GREEN_SIZE, 8,
					EGL10.EGL_BLUE_SIZE, 8,
					EGL10.EGL_ALPHA_SIZE, 8,
					EGL10.EGL_DEPTH_SIZE, 0,
					EGL10.EGL_NATIVE_VISUAL_ID, GGL_PIXEL_FORMAT_RGBA_8888,
					EGL10.EGL_SAMPLE_BUFFERS, 1,
					EGL10.EGL_SAMPLES, 4,
					EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
					EGL_RECORDABLE_ANDROID, 1,
					EGL10.EGL_NONE
				};
				
				// EGL_RECORDABLE_ANDROID needs API 18; blank out that pair on older devices
				if (Build.VERSION.SDK_INT < 18)
				{
					// This list has 10 attribute pairs plus EGL_NONE, 21 entries. Index 18 is the
					// EGL_RECORDABLE_ANDROID token and index 19 is its value. Writing EGL_NONE at
					// 18 ends the list before the recordable pair.
					attribs[attribs.length - 3] = EGL10.EGL_NONE;
					attribs[attribs.length - 2] = EGL10.EGL_NONE;				
				}
				
				int[] num_config = new int[1];
				// With a null config array and size 0, this call only counts the matches into
				// num_config[0].
				egl.eglChooseConfig(mEglDisplay, attribs, null, 0, num_config);
				int numConfigs = num_config[0];

				// Each fallback drops a requirement: first the native visual ID, then 4x
				// multisampling is replaced by coverage sampling, and finally no sampling at all.
				// attribs keeps the last list tried.
				if (numConfigs <= 0)
				{
					// Try RGBA8888 with 4x multisampling, any native visual
					attribs = new int[]
					{
						EGL10.EGL_RED_SIZE, 8,
						EGL10.EGL_GREEN_SIZE, 8,
						EGL10.EGL_BLUE_SIZE, 8,
						EGL10.EGL_ALPHA_SIZE, 8,
						EGL10.EGL_DEPTH_SIZE, 0,
						EGL10.EGL_SAMPLE_BUFFERS, 1,
						EGL10.EGL_SAMPLES, 4,
						EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
						EGL_RECORDABLE_ANDROID, 1,
						EGL10.EGL_NONE
					};
					
					// EGL_RECORDABLE_ANDROID needs API 18
					if (Build.VERSION.SDK_INT < 18)
					{
						attribs[attribs.length - 3] = EGL10.EGL_NONE;
						attribs[attribs.length - 2] = EGL10.EGL_NONE;				
					}
					
					egl.eglChooseConfig(mEglDisplay, attribs, null, 0, num_config);
					numConfigs = num_config[0];
					if (numConfigs <= 0)
					{
						// Try RGBA8888 with NVIDIA coverage sampling
						attribs = new int[]
						{
							EGL10.EGL_RED_SIZE, 8,
							EGL10.EGL_GREEN_SIZE, 8,
							EGL10.EGL_BLUE_SIZE, 8,
							EGL10.EGL_ALPHA_SIZE, 8,
							EGL10.EGL_DEPTH_SIZE, 0,
							0x30E0 /* EGL_COVERAGE_BUFFERS_NV */, 1,
							0x30E1 /* EGL_COVERAGE_SAMPLES_NV */, 2,
							EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
							EGL_RECORDABLE_ANDROID, 1,
							EGL10.EGL_NONE
						};
						
						// EGL_RECORDABLE_ANDROID needs API 18
						if (Build.VERSION.SDK_INT < 18)
						{
							attribs[attribs.length - 3] = EGL10.EGL_NONE;
							attribs[attribs.length - 2] = EGL10.EGL_NONE;				
						}
						egl.eglChooseConfig(mEglDisplay, attribs, null, 0, num_config);
						numConfigs = num_config[0];
						if (numConfigs <= 0)
						{
							// Try RGBA8888 without multisampling
							attribs = new int[]
							{
								EGL10.EGL_RED_SIZE, 8,
								EGL10.EGL_GREEN_SIZE, 8,
								EGL10.EGL_BLUE_SIZE, 8,
								EGL10.EGL_ALPHA_SIZE, 8,
								EGL10.EGL_DEPTH_SIZE, 0,
								EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
								EGL_RECORDABLE_ANDROID, 1,
								EGL10.EGL_NONE
							};
							
							// EGL_RECORDABLE_ANDROID needs API 18
							if (Build.VERSION.SDK_INT < 18)
							{
								attribs[attribs.length - 3] = EGL10.EGL_NONE;
								attribs[attribs.length - 2] = EGL10.EGL_NONE;				
							}
							egl.eglChooseConfig(mEglDisplay, attribs, null, 0, num_config);
							numConfigs = num_config[0];
						}
					}
				}

				// Reached with attribs set to whichever list produced matches, so the second query
				// below returns the same set.
				if (numConfigs != 0)
				{
					mEglConfigs = new EGLConfig[numConfigs];
					// Second call fills the array sized from the count above.
					egl.eglChooseConfig(mEglDisplay, attribs, mEglConfigs, numConfigs, num_config);

					int chosenConfig_1 = -1;
					
					// Picks the first config whose red size is 8 and whose native visual is
					// RGBA_8888. A failed visual-ID query returns the default of 1 and still
					// counts as a match, but a failed red query returns 0 and rejects the config.
					for(int i=0;i<mEglConfigs.length;i++)
					{
						if((findConfigAttrib(egl,mEglDisplay,mEglConfigs[i], EGL10.EGL_RED_SIZE, 0) == 8) 
								&& (findConfigAttrib(egl,mEglDisplay,mEglConfigs[i], EGL10.EGL_NATIVE_VISUAL_ID, GGL_PIXEL_FORMAT_RGBA_8888) == GGL_PIXEL_FORMAT_RGBA_8888))
						{
							chosenConfig_1 = i;
							break;
						}
					}
					
					if ( chosenConfig_1 != -1 )
					{
						// Every later method uses slot 0, so the chosen config is copied there. If
						// none matched, slot 0 keeps the first config EGL returned.
						mEglConfigs[0] = mEglConfigs[chosenConfig_1];
					}
					else
					{
						Util.Log(TAG, ">>>>>>>>>> eglChooseConfig rbg8888 failure!");
					}
					
					printEGLConfigAttribs(egl, mEglDisplay, mEglConfigs[0]);
					
					// The SdlDisplay shares this display and config, and setSdlConnected,
					// dettachSurface and the SDL branches all dereference it.
					mSdlDisplay = new SdlDisplay();
					mSdlDisplay.Init(mEglDisplay,mEglConfigs[0]);
					
					ret_ok = true;
				}
				else
				{
					Util.Log(TAG, ">>>>>>>>>> initGles enum GLConfig fail");
				}
			}
		}

		if (!ret_ok && init_ok)
		{
			egl.eglTerminate(mEglDisplay);
		}

		return ret_ok;
	}

	@Override
	public void EglDestroyContext(int context_id)
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		if (mEglContext != egl.EGL_NO_CONTEXT)
		{
			egl.eglDestroyContext(mEglDisplay, mEglContext);
			mEglContext = egl.EGL_NO_CONTEXT;
		}
	}

	/**
	 * Only unbinds the current context and surfaces; nothing is destroyed, so EglMakeCurrent can
	 * bind them again later.
	 */
	public void disconnectGles()
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		// 解绑context和当前的绘制线程(EGL)
		if (egl != null)
		{
			if (EGL10.EGL_NO_DISPLAY != mEglDisplay)
			{
				egl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			}
		}
	}

	/**
	 * Order matters: unbind first, then destroy the surface, then the context, and finally
	 * terminate the display. The unbind happens only when both a context and a surface are held.
	 */
	public void destoryEGL()
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		if (egl != null)
		{
			if (EGL10.EGL_NO_DISPLAY != mEglDisplay)
			{
				if ( EGL10.EGL_NO_CONTEXT != mEglContext &&
					 EGL10.EGL_NO_SURFACE != mEglSurface)
				{
					egl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				}
				
				if(mEglSurface != EGL10.EGL_NO_SURFACE)
				{
					egl.eglDestroySurface(mEglDisplay, mEglSurface);
					mEglSurface = EGL10.EGL_NO_SURFACE;
				}

				if(mEglContext != EGL10.EGL_NO_CONTEXT)
				{
					egl.eglDestroyContext(mEglDisplay,mEglContext);
					mEglContext = EGL10.EGL_NO_CONTEXT;
				}
				
				egl.eglTerminate(mEglDisplay);
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////
	//////////from Native.GraphicEventListener

	@Override
	public void OnInitGraphics(int platform_, int initial_screen_org_width, int initial_screen_org_height ) 
	{
		if ( DebugLog ) Util.Log(TAG, ">>>>>>>>>>OnInitGraphics mUseGles:");
	}

	@Override
	public void OnImageUpdate() 
	{
		if ( null != mBitmap )
		{
			mBitmap.copyPixelsFromBuffer(mPixels);
			mPixels.rewind();
			
			if ( mSurfaceHolder != null )
			{
				Canvas cv = mSurfaceHolder.lockCanvas(null);					
				
				if (cv!=null) 
				{
					// The bitmap has the pbuffer size and is scaled to the original screen size,
					// e.g. 640x360 pixels drawn into a 1280x720 rect.
					if ( null != stretched_rect )
						cv.drawBitmap(mBitmap, null, stretched_rect, null);
					else
						cv.drawBitmap(mBitmap, 0, 0, null);
					
					mSurfaceHolder.unlockCanvasAndPost(cv);	
				}
				else 
					if ( DebugLog ) Util.Log(TAG, ">>>>>>>>>> lockCanvas null:" + mSurfaceHolder);
			}
		}
	}

	@Override
	public void InitFingerView(int x,int y,int width,int height,int paintwidth,int paintcolor) {
	}

	@Override
	public void ClearFingerView() {
	}

	@Override
	public void SetFingerViewVisible(int visiable_)
	{
	}
	
	@Override
	public int EglCreateContext()
	{
		Util.Log(TAG, ">>>>>>>>>> EglCreateContext ");
		
		EGL10 egl = (EGL10) EGLContext.getEGL();
		
		mEglContext = egl.eglCreateContext(mEglDisplay, mEglConfigs[0], EGL10.EGL_NO_CONTEXT, null);
		
		if (EGL10.EGL_NO_CONTEXT == mEglContext)
		{
			Util.Log(TAG, ">>>>>>>>>> eglCreateContext fail  err:" + egl.eglGetError());
		}
		return 1;
	}

	@Override
	public void EglMakeCurrent(int draw_surface_, int context_)
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		
		if ( mSdlConnected )
		{
			mSdlDisplay.MakeCurrent(mEglContext,draw_surface_);
		}
		else
		{
			if(draw_surface_ != 0)
			{
				if (!egl.eglMakeCurrent(mEglDisplay, mEglSurface , mEglSurface, mEglContext ))
				{
					Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent fail  err:" + egl.eglGetError());
				}
				GL11ExtensionPack gl = (GL11ExtensionPack) mEglContext.getGL();
				// Rebinds framebuffer 0 so drawing after the bind goes to the window surface
				// rather than any framebuffer object left bound.
				gl.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
				
				Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent Success:" + mEglSurface);
			}
			else
			{
				if (!egl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT))
				{
					Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent fail  err:" + egl.eglGetError());
				}
				
				Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent Success:" + EGL10.EGL_NO_SURFACE);
			}
		}
	}

	@Override
	public void EglSwapBuffer(int draw_surface_,int drawFPS)
	{
		boolean result;
		if ( mSdlConnected )
		{
			mSdlDisplay.SwapBuffer(drawFPS);
		}
		else
		{
			EGL10 egl = (EGL10) EGLContext.getEGL();
			result = egl.eglSwapBuffers(mEglDisplay, mEglSurface);
			if(!result)
			{
				Util.Log(TAG, ">>>>>>>>>> EglSwapBuffer Failure!!!");
			}
		}
	}

	/**
	 * The new surface is returned but not stored; attachSurface must be called to make it the
	 * surface used by EglMakeCurrent and EglSwapBuffer.
	 */
	public EGLSurface CreateWindowSurface(SurfaceHolder pclSurfaceHolder_)
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLSurface eglsurface;
		if(!mSdlConnected)
		{
			eglsurface = egl.eglCreateWindowSurface(mEglDisplay, mEglConfigs[0], pclSurfaceHolder_, null);
			if (EGL10.EGL_NO_SURFACE == eglsurface)
			{
				Util.Log(TAG, ">>>>>>>>>> eglCreateWindowSurface fail err:" + egl.eglGetError());
			}
	
			Util.Log(TAG, ">>>>>>>>>> eglCreateWindowSurface Success:" + eglsurface);
		}
		else
		{
			eglsurface = mSdlDisplay.CreateWindowSurface(pclSurfaceHolder_);
		}
		return eglsurface;
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder)
	{
		mSurfaceHolder = surfaceHolder;
	}
	
	/**
	 * Creates an offscreen surface of screen_width x screen_height and stores the holder that
	 * OnImageUpdate draws into.
	 */
	public EGLSurface CreatePBufferSurface(SurfaceHolder pclSurfaceHolder_,int screen_width, int screen_height, int screen_org_width, int screen_org_height)
	{
		Util.Log(TAG, ">>>>>>>>>> EglCreatePbufferSurface ");

		int[] attribListPbuffer = {EGL10.EGL_WIDTH, screen_width, EGL10.EGL_HEIGHT, screen_height, EGL10.EGL_NONE};

		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLSurface pclSurface = egl.eglCreatePbufferSurface(mEglDisplay, mEglConfigs[0], attribListPbuffer);
		if (EGL10.EGL_NO_SURFACE == pclSurface)
		{
			Util.Log(TAG, ">>>>>>>>>> EglCreatePbufferSurface fail err:" + egl.eglGetError());
		}

		Util.Log(TAG, ">>>>>>>>>> EglCreatePbufferSurface end" + pclSurface);
		mSurfaceHolder = pclSurfaceHolder_;
		
		if ( null == mBitmap )
		{
			mBitmap = Bitmap.createBitmap(screen_width, screen_height, Bitmap.Config.ARGB_8888);
			// Four bytes per ARGB_8888 pixel: 640x360 gives 230,400 pixels << 2 = 921,600 bytes.
			// The buffer is direct so it can be registered with Native.
			mPixels = ByteBuffer.allocateDirect(screen_width*screen_height << 2);
			Native.setPixelsByteBuffer(mPixels);
		
			stretched_rect = new Rect(0, 0, screen_org_width, screen_org_height);
		}

		return pclSurface;
	}

	/**
	 * Does not clear mEglSurface; detach a surface that is attached before destroying it.
	 */
	public void DestroySurface(EGLSurface jEglSurface)
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		egl.eglDestroySurface(mEglDisplay, jEglSurface);
		Util.Log(TAG, ">>>>>>>>>> eglDestroySurface Success:" + jEglSurface);
	}
	
	
	public void attachSurface(EGLSurface jEglSurface)
	{
		Util.Log(TAG, ">>>> attachSurface >>>>>> " + jEglSurface);
		if(mSdlConnected)
		{
			mSdlDisplay.attachSurface(jEglSurface);	
		}
		else
			mEglSurface = jEglSurface;
	}
	
	/**
	 * Any surface other than the directly attached one is passed to SdlDisplay, even when SDL is
	 * not connected.
	 */
	public void dettachSurface(EGLSurface jEglSurface)
	{
		Util.Log(TAG, ">>>> dettachSurface >>>" + jEglSurface );
		if(jEglSurface == mEglSurface)
			mEglSurface = EGL10.EGL_NO_SURFACE;
		else
			mSdlDisplay.detachSurface(jEglSurface);	
	}

	/**
	 * Repeated calls send the pause only once, and the method always returns true.
	 */
	public boolean SuspendRender()
	{
		Util.Log(TAG, ">>>> SuspendRender >>>" + mIsActive);
		if ( mIsActive )
		{
			Native.notifyActivityStateChange(MSG_ACTIVITY_ON_PAUSE);
			mIsActive = false;
		}
		return true;
	}

	/**
	 * Without a surface the state stays inactive, so a later call after attachSurface can still
	 * send the resume. Always returns true.
	 */
	public boolean ResumeRender()
	{
		Util.Log(TAG, ">>>> ResumeRender >>>active:" +mIsActive);
		boolean canResume = false;
		if(mSdlConnected)
		{
			if(mSdlDisplay.IsSurfaceValid())
				canResume = true;
		}
		else if ( mEglSurface != EGL10.EGL_NO_SURFACE )
			canResume = true;
		
		if ( canResume )
		{
			if ( !mIsActive )
			{
				Native.notifyActivityStateChange(MSG_ACTIVITY_ON_RESUME);
				mIsActive = true;
			}
		}
		return true;
	}

	/**
	 * Recording is only possible on the SdlDisplay path; otherwise the method returns false and
	 * does nothing.
	 */
	public boolean EnableVideoRecord(Surface surface, IVideoEncoder encoder) 
	{
		if ( mSdlConnected )
		{
			mSdlDisplay.Start(surface, encoder);
			return true;
		}
		
		return false;
	}

	public boolean DisableVideoRecord() 
	{
		if ( mSdlConnected )
		{
			mSdlDisplay.Stop();
			return true;
		}
		
		return false;
	}
	
    /**
     * A logged value of -1 means that attribute query failed.
     */
    public void printEGLConfigAttribs(EGL10 gl, EGLDisplay display, EGLConfig config) {
        int ret = findConfigAttrib(gl, display, config, EGL10.EGL_RED_SIZE, -1);
        Util.Log(TAG, "eglconfig: EGL_RED_SIZE: " + ret);
        ret = findConfigAttrib(gl, display, config, EGL10.EGL_GREEN_SIZE, -1);
        Util.Log(TAG, "eglconfig: EGL_GREEN_SIZE: " + ret);
        ret = findConfigAttrib(gl, display, config, EGL10.EGL_BLUE_SIZE, -1);
        Util.Log(TAG, "eglconfig: EGL_BLUE_SIZE: " + ret);

        ret = findConfigAttrib(gl, display, config, EGL10.EGL_ALPHA_SIZE, -1);
        Util.Log(TAG, "eglconfig: EGL_ALPHA_SIZE: " + ret);

        ret = findConfigAttrib(gl, display, config, EGL10.EGL_DEPTH_SIZE, -1);
        Util.Log(TAG, "eglconfig: EGL_DEPTH_SIZE: " + ret);

        ret = findConfigAttrib(gl, display, config,
            EGL10.EGL_RENDERABLE_TYPE, -1);
        Util.Log(TAG, "eglconfig: EGL_RENDERABL_TYPE: " + ret);
        ret = findConfigAttrib(gl, display, config,
            EGL10.EGL_SAMPLE_BUFFERS, -1);
        Util.Log(TAG, "eglconfig: EGL_SAMPLE_BUFFERS: " + ret);
        ret = findConfigAttrib(gl, display, config, EGL10.EGL_SAMPLES,
            -1);
        Util.Log(TAG, "eglconfig: EGL_SAMPLES: " + ret);
        ret = findConfigAttrib(gl, display, config,
            EGL10.EGL_STENCIL_SIZE, -1);
        Util.Log(TAG, "eglconfig: EGL_STENCIL_SIZE: " + ret);
   }
	
    /**
     * Returns defaultValue when eglGetConfigAttrib fails, so callers choose the value that stands
     * for failure.
     */
    public int findConfigAttrib(EGL10 gl, EGLDisplay display,
            EGLConfig config, int attribute, int defaultValue) {

        int[] value = new int[1];
        if (gl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        return defaultValue;
    }
	
    /**
     * The flag changes which path the surface, binding and swap calls take. The sizes are
     * forwarded to the SdlDisplay made in initEGL.
     */
    public void setSdlConnected(boolean isconnected, int TextureWidth, int TextureHeight, int VideoWidth, int VideoHeight)
    {
    	mSdlConnected = isconnected;
    	mSdlDisplay.setSurfaceSize(TextureWidth,TextureHeight,VideoWidth,VideoHeight);
    }
    
}
