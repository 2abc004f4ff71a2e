/*
 * Renders client drawing into an offscreen texture-backed framebuffer, then copies that texture to
 * up to two EGL window surfaces: a video encoder input surface and an on-screen window surface.
 * Init stores the display and config used by Start and CreateWindowSurface. setSurfaceSize should
 * come before the first non-zero MakeCurrent, which binds the context, creates the framebuffer and
 * leaves it bound for rendering. Each SwapBuffer unbinds the framebuffer, draws the texture as a
 * full-viewport quad on each surface, swaps, and binds the framebuffer again. MakeCurrent with
 * zero deletes the framebuffer and releases the context.
 */
package com.priratia.api.core.egl;

import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.priratia.api.util.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class SdlDisplay {
    public static final String TAG = "SdlDisplay";
    /**
     * Polled through drainEncoder on every SwapBuffer pass that gets past the throttle; Stop
     * clears it.
     */
    private EGLDisplayer.IVideoEncoder encoderCallback;
    
    /**
     * Zero means no framebuffer exists; prepareFramebuffer and destroyFrameBuffer use it as their
     * flag.
     */
    private int mFboTexture = 0;
    private int mFramebuffer;
    private int mDepthBuffer;
    /**
     * Texture size is read only when the framebuffer is first created, so changing it later has no
     * effect until destroyFrameBuffer runs.
     */
    private int mTextureHight;
    private int mTextureWidth;
    /**
     * Video size is the viewport used when drawing to the encoder surface.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private EGLDisplay mEglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLConfig mEglConfig;    
    private EGLContext mEglContext = EGL10.EGL_NO_CONTEXT;
    /**
     * Encoder surface, created and destroyed by Start and Stop.
     */
    private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
    /**
     * Window surface handed in through attachSurface; this class never destroys it.
     */
    private EGLSurface mEglWindowSurface = EGL10.EGL_NO_SURFACE;
    
    /**
     * Window size is captured only in CreateWindowSurface.
     */
    private int mWindowSurfaceWidth;
    private int mWindowSurfaceHeight;
    
    /**
     * Time of the last SwapBuffer pass that went past the throttle; it starts at 0, so the first
     * call is never throttled.
     */
    private long lasttimestamp;

    /**
     * Makes no EGL calls and always returns true.
     */
    public boolean Init(EGLDisplay eglDisplay, EGLConfig eglConfig)
    {
        mEglDisplay = eglDisplay;
        mEglConfig = eglConfig;

        return true;
    }
    
    /**
     * Destroys only the context adopted in MakeCurrent; surfaces and framebuffer objects are left
     * alone.
     */
    public boolean Destroy()
    {
        EGL10 egl = (EGL10) EGLContext.getEGL();

        if (mEglContext != EGL10.EGL_NO_CONTEXT)
        {
            egl.eglDestroyContext(mEglDisplay, mEglContext);
            // Resetting lets the next non-zero MakeCurrent adopt a new context.
            mEglContext = EGL10.EGL_NO_CONTEXT;
        }
        
        return true;
    }
    
    /**
     * On failure the error is only logged and mEglSurface stays EGL_NO_SURFACE, so MakeCurrent
     * falls back to the window surface.
     */
    public void Start(Surface inputSurface, EGLDisplayer.IVideoEncoder Encoder)
    {
        Util.Log(TAG, ">>>>>>>>>> Start Encoder inputSurface:" + inputSurface + " Encoder: " + Encoder );
        
        EGL10 egl = (EGL10) EGLContext.getEGL();

        encoderCallback = Encoder;
        
        mEglSurface = egl.eglCreateWindowSurface(mEglDisplay, mEglConfig, inputSurface, null);

        if (EGL10.EGL_NO_SURFACE == mEglSurface)
        {
            Util.Log(TAG, ">>>>>>>>>> eglCreateWindowSurface fail err:" + egl.eglGetError());
        }
    }
    
    /**
     * After this, SwapBuffer presents only to the window surface.
     */
    public void Stop()
    {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        
        encoderCallback = null;
        egl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEglSurface = EGL10.EGL_NO_SURFACE;
    }
    
    public void attachSurface(EGLSurface eglSurface)
    {
        mEglWindowSurface = eglSurface;
        Util.Log(TAG, ">>>>>>>>>> attachSurface: " + eglSurface);
    }
    
    public void detachSurface(EGLSurface eglSurface)
    {
        // Clears only when the given surface matches, so detaching an older surface leaves a newer
        // attached one in place.
        if (eglSurface == mEglWindowSurface)
        {
            mEglWindowSurface = EGL10.EGL_NO_SURFACE;
        }
        
        Util.Log(TAG, ">>>>>>>>>> detachSurface: " + eglSurface);
    }
    
    public boolean IsSurfaceValid()
    {
        return mEglSurface != EGL10.EGL_NO_SURFACE || mEglWindowSurface != EGL10.EGL_NO_SURFACE;
    }
    
    // A non-zero surfaceid binds the context and framebuffer; zero releases them
    public boolean MakeCurrent(EGLContext eglContext, int surfaceid)
    {
        EGL10 egl = (EGL10) EGLContext.getEGL();

        Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent context: " + eglContext + "surfaceid" + 
                surfaceid + " videoSurface: " + mEglSurface + " windowSurface:" + mEglWindowSurface);
            
        if (surfaceid != 0)
        {
            // The first non-zero call adopts the given context; later calls ignore their argument
            // until Destroy resets the field.
            if (mEglContext == EGL10.EGL_NO_CONTEXT)
            {
                mEglContext = eglContext;
            }
            
            // The encoder surface has priority; the window surface is used only when no encoder
            // surface exists.
            if (mEglSurface != EGL10.EGL_NO_SURFACE)
            {
                if(!egl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext))
                {
                    Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent fail  err:" + egl.eglGetError());
                }
            }
            else
            {
                if (mEglWindowSurface != EGL10.EGL_NO_SURFACE)
                {
                    if (!egl.eglMakeCurrent(mEglDisplay, mEglWindowSurface, mEglWindowSurface, mEglContext))
                    {
                        Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent fail  err:" + egl.eglGetError());
                    }
                }
                else
                {
                    Util.Log(TAG, ">>>>>>>>>> MakeCurrent fail");
                    return false;
                }
            }
            
            // Needs a current context, so this runs after eglMakeCurrent; the framebuffer is built
            // only once.
            prepareFramebuffer(mTextureWidth, mTextureHight);
        
            GL11ExtensionPack glExt = (GL11ExtensionPack) mEglContext.getGL();
            
            // Left bound so the client's rendering lands in the texture, not the surface.
            glExt.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, mFramebuffer);
        }
        else
        {
            // GL objects are deleted while the context is still current, before it is released.
            destroyFrameBuffer();
            
            if (!egl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                                        EGL10.EGL_NO_CONTEXT))
            {
                Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent fail  err:" + egl.eglGetError());
            }
            
            Util.Log(TAG, ">>>>>>>>>> eglMakeCurrent Success:" + EGL10.EGL_NO_SURFACE);
        }
        return true;
    }
    
    /**
     * Returns false when there is no surface or the call is throttled. Only Updated == 1 forces an
     * encoder frame; other non-zero values get past the throttle but redraw the encoder only if
     * drainEncoder returns true.
     */
    public boolean SwapBuffer(int Updated)
    {
        if (mEglSurface == EGL10.EGL_NO_SURFACE && mEglWindowSurface == EGL10.EGL_NO_SURFACE)
            return false;
        
        // Without an update, present at most every 50 ms
        long nowtimestamp = SystemClock.elapsedRealtime();
        // Example: Updated 0, last pass at 1000 ms; a call at 1030 returns false (30 < 50), a call
        // at 1060 proceeds and stores 1060.
        if (nowtimestamp - lasttimestamp < 50 && Updated == 0)
        {
            return false;
        }
        lasttimestamp = nowtimestamp;
        
        GL10 gl = (GL10) mEglContext.getGL();
        GL11ExtensionPack glExt = (GL11ExtensionPack) mEglContext.getGL();
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // Binding 0 selects the current surface's own framebuffer, while the offscreen texture is
        // sampled as the source.
        glExt.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);

        if (mEglSurface != EGL10.EGL_NO_SURFACE)
        {
            boolean isdrainEncoder = false;
            if(encoderCallback != null)
            {  
                // A true result from drainEncoder forces a fresh encoder frame even without an
                // update.
                if(encoderCallback.drainEncoder())
                {
                    isdrainEncoder = true;
                }
            }

            if (Updated == 1 || isdrainEncoder)
            {
                gl.glViewport(0, 0, mVideoWidth, mVideoHeight);

                drawTexture(gl);
                
                egl.eglSwapBuffers(mEglDisplay, mEglSurface);
            }
        }

        // The window copy is redrawn on every pass past the throttle, whether or not Updated is
        // set.
        if (mEglWindowSurface != EGL10.EGL_NO_SURFACE)
        {
            if (mEglSurface != EGL10.EGL_NO_SURFACE)
            {
                // MakeCurrent leaves the encoder surface current when it exists, so the context is
                // switched to the window here and switched back afterwards, keeping the next frame
                // aimed at the encoder.
                egl.eglMakeCurrent(mEglDisplay, mEglWindowSurface, mEglWindowSurface, mEglContext);
            }
            
            gl.glViewport(0, 0, mWindowSurfaceWidth, mWindowSurfaceHeight);

            drawTexture(gl);

            egl.eglSwapBuffers(mEglDisplay, mEglWindowSurface);

            if (mEglSurface != EGL10.EGL_NO_SURFACE)
            {
                egl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
            }            
        }
        
        // Rebinding makes the next frame's rendering go into the texture again.
        glExt.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, mFramebuffer);
  
        return true;
    }
    
    /**
     * The returned surface is not stored; the caller must pass it to attachSurface. On failure it
     * logs the error, then the success line, and returns EGL_NO_SURFACE.
     */
    public EGLSurface CreateWindowSurface(SurfaceHolder pclSurfaceHolder)
    {
        mWindowSurfaceWidth = pclSurfaceHolder.getSurfaceFrame().width();
        mWindowSurfaceHeight = pclSurfaceHolder.getSurfaceFrame().height();
        EGL10 egl = (EGL10) EGLContext.getEGL();
            
        EGLSurface eglSurface = egl.eglCreateWindowSurface(mEglDisplay, mEglConfig, pclSurfaceHolder, null);

        if (EGL10.EGL_NO_SURFACE == eglSurface)
        {
            Util.Log(TAG, ">>>>>>>>>> eglCreateWindowSurface fail err:" + egl.eglGetError());
        }
        
        Util.Log(TAG, ">>>>>>>>>> eglCreateWindowSurface Success:" + eglSurface );

        return eglSurface;
    }
    
    /**
     * Returns false when there is nothing to delete.
     */
    public boolean destroyFrameBuffer()
    {
        Util.Log(TAG, ">>>>>>>>>> destroyFrameBuffer ");
        if (mFboTexture != 0)
        {
            int values[] = new int[1];
            GL10 gl = (GL10) mEglContext.getGL();
            GL11ExtensionPack glExt = (GL11ExtensionPack) mEglContext.getGL();

            // Unbind before deleting so the framebuffer is not in use.
            glExt.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);

            values[0] = mFboTexture;
            gl.glDeleteTextures(1, values, 0);

            values[0] = mFramebuffer;
            glExt.glDeleteFramebuffersOES(1, values, 0);

            values[0] = mDepthBuffer;
            glExt.glDeleteRenderbuffersOES(1, values, 0);

            // Zeroing makes the next non-zero MakeCurrent rebuild everything.
            mFboTexture = 0;
            mFramebuffer = 0;
            mDepthBuffer = 0;

            return true;
        }
        
        return false;
    }
    
    private void prepareFramebuffer(int width, int height)
    {
        Util.Log(TAG, ">>>>>>>>>> prepareFramebuffer width:" + width + " height:" + height);
        
        if (mFboTexture == 0)
        {
            int values[] = new int[1];
            GL10 gl = (GL10) mEglContext.getGL();
            GL11ExtensionPack glExt = (GL11ExtensionPack) mEglContext.getGL();

            gl.glGetIntegerv(GL11ExtensionPack.GL_FRAMEBUFFER_BINDING_OES, values, 0);

            gl.glGenTextures(1, values, 0);
            mFboTexture = values[0];

            gl.glBindTexture(GL10.GL_TEXTURE_2D, mFboTexture);
            // Allocates uninitialised RGB 5-6-5 storage of the texture size; rendering fills it.
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, width, height, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, null);
            // Nearest filtering when shrinking, linear when enlarging, clamped edges so the quad
            // border does not wrap.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,  GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,  GL10.GL_CLAMP_TO_EDGE);

            glExt.glGenFramebuffersOES(1, values, 0);
            mFramebuffer = values[0];
            glExt.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, mFramebuffer);
            
            glExt.glGenRenderbuffersOES(1, values, 0);
            mDepthBuffer = values[0];
            glExt.glBindRenderbufferOES(GL11ExtensionPack.GL_RENDERBUFFER_OES, mDepthBuffer);
            // A 16-bit depth buffer of the same size lets depth testing work while rendering into
            // the framebuffer.
            glExt.glRenderbufferStorageOES(GL11ExtensionPack.GL_RENDERBUFFER_OES, GL11ExtensionPack.GL_DEPTH_COMPONENT16, width, height);
            glExt.glFramebufferRenderbufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_DEPTH_ATTACHMENT_OES, GL11ExtensionPack.GL_RENDERBUFFER_OES, mDepthBuffer);
            glExt.glFramebufferTexture2DOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, mFboTexture, 0);

            int status = glExt.glCheckFramebufferStatusOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES);
            if (status != GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES)
            {
                // An incomplete framebuffer is fatal; the exception propagates out of MakeCurrent.
                throw new RuntimeException("Framebuffer not complete, status=" + status);
            }

            // Left unbound here; MakeCurrent binds it right after.
            glExt.glBindFramebufferOES(GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
        }
    }
    
    private ByteBuffer pixels = null;
    private static final String IMG_DIRECTORY = "mxsdl-test";
    private static final String IMG_PREFIX = "img";
    private static final boolean SAVE_TO_FILE = false;
    /**
     * Identity matrices leave vertex coordinates in clip space, so the quad exactly fills the
     * current viewport. Vertex (-1,-1) pairs with texcoord (0,0) and (1,1) with (1,1), so the
     * texture is copied without flipping.
     */
    private void drawTexture(GL10 gl)
    {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // 32 bytes hold 8 floats: 4 vertices of 2 components each, 4 bytes per float.
        ByteBuffer vbb = ByteBuffer.allocateDirect(32);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer verBuffer = vbb.asFloatBuffer();

        ByteBuffer tbb = ByteBuffer.allocateDirect(32);
        tbb.order(ByteOrder.nativeOrder());
        FloatBuffer texBuffer = tbb.asFloatBuffer();

        float P_VECTORS[] = 
            {
                -1.0f, -1.0f,
                -1.0f, 1.0f,
                 1.0f, 1.0f,
                 1.0f, -1.0f
            };

            float TEX_V[] = 
            {
             0.0f,  0.0f,
             0.0f,  1.0f,
             1.0f,  1.0f,
             1.0f,  0.0f
            };
        
        verBuffer.put(P_VECTORS);
        texBuffer.put(TEX_V);
        // Rewinding makes GL read the arrays from the first float.
        verBuffer.position(0);
        texBuffer.position(0);
        
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mFboTexture);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, verBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
        // A 4-vertex fan forms two triangles that cover the full viewport.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
        // Client-state and texture switches are turned back off so the client's later drawing into
        // the framebuffer is not affected.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
    
    /**
     * Texture size takes effect at the next framebuffer creation; video size is read on every
     * SwapBuffer.
     */
    public void setSurfaceSize(int TextureWidth, int TextureHeight, int VideoWidth, int VideoHeight)
    {
        mTextureWidth = TextureWidth;
        mTextureHight = TextureHeight;
        mVideoWidth = VideoWidth;
        mVideoHeight = VideoHeight;
        
        Util.Log(TAG, ">>>>>>>>>> setSurfaceSize width:" + mVideoWidth + " height:" + VideoHeight);
    }
}
