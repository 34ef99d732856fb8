/*
 * Receives camera frames through device callbacks, copies each one into a direct buffer sized at
 * two bytes per pixel, and publishes it through one shared VideoFrameRef. setVideoMode must run
 * first, because it sizes the buffers that every callback and getFrame use. Each callback holds
 * the instance monitor and then frameLock while it copies or converts the frame, bumps the frame
 * index and calls notify. It then calls VideoStream.onFrameReady outside frameLock. Consumers
 * block in waitFrame until notified and then call getFrame to receive frameRef, which points at
 * the latest buffer.
 */
package com.selvalix.camera.stream;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.NativeNI.DepthUtils;
import com.selvalix.NativeNI.IRUtils;
import com.selvalix.ObData;
import com.selvalix.ObProperties;
import com.selvalix.PostFilterNative;
import com.selvalix.SoftfilterType;
import com.selvalix.camera.CameraWapper;
import com.selvalix.camera.device.CameraDeviceBase;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.dramedex.mario.OutArg;
import org.dramedex.mario.PixelFormat;
import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoFrameRef;
import org.dramedex.mario.VideoMode;
import org.dramedex.mario.VideoStream;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class CameraStream implements CameraDeviceBase.OnFrameCallback {
	
	private static final String TAG = "CameraStream";
	private boolean mirror = false;
    /**
     * Holds the latest frame at width*height*2 bytes, so 640x480 needs 614400 bytes. It is null
     * until setVideoMode runs and again after release.
     */
    private ByteBuffer dstByteBuffer = null;
    
	private ByteBuffer softfilterByteBuffer = null;
	private final boolean enabled = true;
    // Properties
    private VideoFrameRef frameRef;
    /**
     * Shared monitor: callbacks call notify on it after filling the buffer, and waitFrame waits on
     * it. The constructor replaces the null with a real object before any use.
     */
    private Object frameLock = null;
    /**
     * When true, depth frames are copied raw instead of going through shift9_2ToDepth; only
     * setDepthShowShift changes it.
     */
    private boolean previewShiftData = false;
	private long handle;
	private CameraDeviceBase device;

	
	/**
	 * frameRef starts with no video mode, so setVideoMode must be called before setPixelFormat,
	 * setSensorType, getFrame or any frame callback.
	 */
	public CameraStream(long handle, SensorType mSensorType , CameraDeviceBase device) {
		super();
		frameLock = null;
		this.handle = handle;
		this.device = device;
		frameRef = new VideoFrameRef(this.handle);
		frameLock = new Object();
		frameRef.mSensorType = mSensorType;
	}

	public void setVideoMode(VideoMode aVideoMode)
    {
        frameRef.mVideoMode = aVideoMode;
        frameRef.mWidth = aVideoMode.getResolutionX();
        frameRef.mHeight = aVideoMode.getResolutionY();
        if(CameraWapper.DEBUG_STREAM){
        	Log.d(TAG, "setVideoMode ");
        }
        // Compares remaining() rather than capacity(), so the buffer is also reallocated when the
        // last copied frame left a limit other than width*height*2.
        if (dstByteBuffer == null
        		|| dstByteBuffer.remaining() != frameRef.mWidth * frameRef.mHeight * 2) {
        	dstByteBuffer = ByteBuffer.allocateDirect(frameRef.mWidth * frameRef.mHeight * 2);
        	dstByteBuffer.order(ByteOrder.nativeOrder());
        	if(CameraWapper.DEBUG_STREAM){
        		Log.d(TAG,"size chanaged ,reallocate dstByteBuffer");
        	} 		
        }
        
        // Allocated at six bytes per pixel, e.g. 640x480 gives 1843200 bytes. It is reallocated
        // whenever the mode changes that size.
        if(softfilterByteBuffer == null
        		|| softfilterByteBuffer.capacity() != frameRef.mWidth * frameRef.mHeight * 6){
        	softfilterByteBuffer = ByteBuffer.allocateDirect(frameRef.mWidth * frameRef.mHeight * 6);
        	softfilterByteBuffer.order(ByteOrder.nativeOrder());
        	if(CameraWapper.DEBUG_STREAM){
        		Log.d(TAG,"size chanaged ,reallocate dstByteBuffer");
        	} 
        	// Called only when the softfilter buffer is (re)allocated, not on every mode change.
        	PostFilterNative.postfilterVersion();
        }
    }

    /**
     * Drops only dstByteBuffer; softfilterByteBuffer is kept. setVideoMode must run again before
     * frames can be copied or handed out.
     */
    public void release()
    {
        if (dstByteBuffer != null)
        {
            dstByteBuffer.clear();
            dstByteBuffer = null;
        }
        if(CameraWapper.DEBUG_STREAM){
        	Log.d(TAG,"released");
        }
    }

    /**
     * aFrameHandle is used only in the log line. The timestamp is taken when getFrame is called,
     * not when the frame arrived, and the method always returns 0.
     */
    public int getFrame(long aFrameHandle, OutArg<VideoFrameRef> rFrame)
    {
    	if(CameraWapper.DEBUG_STREAM){
    		Log.v(TAG,"getFrame streamHandle " + aFrameHandle + " mFrameRef.mSensorType "+ frameRef.mSensorType );
    	}
        frameRef.mData = dstByteBuffer;
        frameRef.mTimestamp = System.currentTimeMillis();
        frameRef.mIsCropping = false;
        frameRef.mCropOrigX = 0;
        frameRef.mCropOrigY = 0;
        // Two bytes per pixel, so a width of 640 gives a stride of 1280.
        frameRef.mStride = frameRef.mWidth * 2;

        rFrame.mValue = frameRef;
        return 0;
    }

    public long getHandle()
    {
        return handle;
    }
    
    /**
     * The type argument is not used; the stream handle comes from frameRef.mSensorType.
     */
    @Override
    public synchronized void onOriginFrameCallback(ByteBuffer frame, SensorType type) {
        synchronized (frameLock) {
        	incrementFrameIndex();
        	try{
        		// Rewinding before put overwrites from offset 0. The duplicate leaves the caller's
        		// frame position untouched, and flip then limits the buffer to the bytes copied.
        		dstByteBuffer.rewind();
        		dstByteBuffer.put(frame.duplicate());
        		dstByteBuffer.flip();
        	}catch(BufferOverflowException e){
        		e.printStackTrace();
        		Log.e(TAG,"dstByteBuffer remain size " + dstByteBuffer.remaining() + " position:" + dstByteBuffer.position() + " data size " + frame.remaining());
        		dstByteBuffer.clear();
        		dstByteBuffer = ByteBuffer.allocateDirect(
        				frameRef.mWidth * frameRef.mHeight * 2);
        		dstByteBuffer.order(ByteOrder.nativeOrder());
        		return;
        	}
            if (dstByteBuffer != null) {
                preTransFrame(dstByteBuffer, frameRef.mWidth,
                		frameRef.mHeight);
            }
            // Wakes a single thread waiting in waitFrame; it resumes only after this block
            // releases frameLock.
            frameLock.notify();
        }
        // Runs outside frameLock so listeners reacting to the event are not blocked by it.
        VideoStream.onFrameReady(getStreamHandle(frameRef.mSensorType));
	}
    
    /** ir帧数据的回调 */
    @Override
    public synchronized void onIRFrameCallback(int index, ByteBuffer frame) {
        // Any Throwable, including one from a missing video mode or buffer, is printed and
        // swallowed, so that frame produces no onFrameReady.
        try {
        	// Only a stream configured as IR reacts; ORIGIN format reuses the generic copy path,
        	// otherwise the same copy is done inline. The index argument is unused.
        	if(frameRef.mSensorType == SensorType.IR){
				if (frameRef.getVideoMode().getPixelFormat() == PixelFormat.ORIGIN) {
					onOriginFrameCallback(frame, SensorType.IR);
				} else {
					if (CameraWapper.DEBUG_STREAM) {
						Log.v(TAG, "onPreviewFrame 10 ir");
					}
					synchronized (frameLock) {
						incrementFrameIndex();
						try {
							dstByteBuffer.rewind();
							dstByteBuffer.put(frame.duplicate());
							dstByteBuffer.flip();
							if (CameraWapper.DEBUG_STREAM) {
								Log.v(TAG, "onPreviewFrame 11 ir");
							}
						} catch (BufferOverflowException e) {
							e.printStackTrace();
							Log.e(TAG, "dstByteBuffer remain size " + dstByteBuffer.remaining() + " position:"
									+ dstByteBuffer.position() + " data size " + frame.remaining());
							dstByteBuffer.clear();
							dstByteBuffer = ByteBuffer.allocateDirect(frameRef.mWidth * frameRef.mHeight * 2);
							dstByteBuffer.order(ByteOrder.nativeOrder());
							return;
						}
						if (dstByteBuffer != null) {
							preTransFrame(dstByteBuffer, frameRef.mWidth, frameRef.mHeight);
						}
						frameLock.notify();
					}
					if (CameraWapper.DEBUG_STREAM) {
						Log.v(TAG, "onPreviewFrame 12 ir");
					}
					VideoStream.onFrameReady(getStreamHandle(frameRef.mSensorType));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
        
    }

    @Override
    public synchronized void onDepthFrameCallback(int index, ByteBuffer frame) {
    	try{
    		// Only a DEPTH stream reacts; ORIGIN format takes the generic raw-copy path and skips
    		// filtering and conversion.
    		if(frameRef.mSensorType == SensorType.DEPTH){
        		if(frameRef.getVideoMode().getPixelFormat() == PixelFormat.ORIGIN){
        			onOriginFrameCallback(frame,SensorType.DEPTH);
        		}
        		else {
        			if(CameraWapper.DEBUG_STREAM){
        				Log.v(TAG, "onPreviewFrame 10 depth");
        			}
        			synchronized (frameLock) {
        				incrementFrameIndex();
        					if (device != null && device.mSelvalixDevice != null) {
								long starttime = System.currentTimeMillis();
								// post-filtering
								if(frameRef.mWidth == 1280 || frameRef.mHeight == 1280){
									softfilterLimit = 1920;    // 最高分辨率下设置max
								}else if(frameRef.mWidth == 640 || frameRef.mHeight == 640){
									softfilterLimit = 480;    // 640分辨率下设置max
								}
								if(CameraWapper.DEBUG_STREAM) {
									Log.v(TAG, "onPreviewFrame 11 depth tSoftfilterByteBuffer.limit:" + softfilterByteBuffer.limit() + " mWidth:" + frameRef.mWidth + " mHeight:" + frameRef.mHeight);
								}
								// Runs before the copy or conversion below, and only when the
								// device and its mSelvalixDevice exist. Its wall-clock duration is
								// reported through setSoftfilterTime.
								PostFilterNative.softfilter(softfilterType, softfilterByteBuffer, frame, frameRef.mWidth, frameRef.mHeight, 16, softfilterLimit, 0);
								long endtime = System.currentTimeMillis();
								if (device != null) {
									device.setSoftfilterTime(endtime - starttime);
								}
							}
        				if(CameraWapper.DEBUG_STREAM){
            				Log.v(TAG, "onPreviewFrame 12 depth");
            			}
        				// Raw copy when shift display is on; otherwise shift9_2ToDepth writes
        				// converted depth into dstByteBuffer. A conversion failure is only logged,
        				// and the frame is still signalled.
        				if(previewShiftData){
        					dstByteBuffer.rewind();
        					dstByteBuffer.put(frame.duplicate());
        					dstByteBuffer.flip();
        				}else {
        					try {
								if (device != null && device.mSelvalixDevice != null) {
									device.mSelvalixDevice.shift9_2ToDepth(frame, dstByteBuffer, frameRef.mWidth,
											frameRef.mHeight);
								}
							} catch (Throwable e2) {
								Log.w(TAG, "shift9_2ToDepth error!!!");
							}
        				}
        				if(CameraWapper.DEBUG_STREAM){
            				Log.v(TAG, "onPreviewFrame 13 depth");
            			}
        				// Rewind so readers start at offset 0 whichever branch filled the buffer.
        				if(dstByteBuffer != null){
        					dstByteBuffer.rewind();
        				}
    					frameLock.notify();
            			if (CameraWapper.DEBUG_STREAM) {
							Log.v(TAG, "mDepthObjectLock.notify(); flag " + frameRef.mSensorType
									+ " irFrameIndexID " + frameRef.mIndex);
            				}
					}
        			// When the device reports a frame count of 1, the frame is announced only if
        			// hasValidData accepts it; otherwise every depth frame is announced.
        			if(device.getDepthStreamFrameCount() == 1){
            			if(dstByteBuffer != null && hasValidData(1, dstByteBuffer)){
            				VideoStream.onFrameReady(getStreamHandle(frameRef.mSensorType));
            			}
            		}else {
            			if(CameraWapper.DEBUG_STREAM){
            				Log.v(TAG, "onPreviewFrame 14 depth");
            			}
            			VideoStream.onFrameReady(getStreamHandle(frameRef.mSensorType));
            		}   		
        		}
        	}
    	}catch(Throwable e){
    		e.printStackTrace();
    	}
		
        
    }
    
    private int computeBrightness(byte[] data) {
        int cnt = 0;
        int brightness = 0;

        for (int i = 0; i < data.length; i++) {
            ++cnt;
            byte value = data[i];
            int r = (0xff00ffff | value) >> 16 & 0xff;
            int g = (0xffff00ff | value) >> 8 & 0xff;
            int b = (value | 0xffffff00) & 0xff;

            brightness = (int) (g * 0.587 + (brightness + 0.299 * r) + 0.114 * b);
        }

        brightness /= cnt;
        return brightness;
    }

    private void checkBrightness(SensorType sensorType, int index, ByteBuffer frame) {
        try {
            if (frame != null) {
                int brightness = computeBrightness(frame.array());
                if(CameraWapper.DEBUG_DEVICE){
                	Log.v(TAG, "sensorType:" + sensorType + " frameIndex:" + index + " bright:" + brightness);
                }
                boolean error = brightness < 2 ? true : false;
                if (error) {
                    int laserStatus = device.getPropertyCbk().getProperty(new ObData(
                            ObProperties.PROPERTY_GET_LDMP_SWITCH_STATUS)).getIntValue();
                    int floodStatus = device.getPropertyCbk().getProperty(new ObData(
                            ObProperties.PROPERTY_GET_FLOOD_SWITCH_STATUS)).getIntValue();
                    int ldpProtectStatus = device.getPropertyCbk().getProperty(new ObData(
                            ObProperties.PROPERTY_GET_LDP_PROTECT_STATUS)).getIntValue();
                    int irExp = device.getPropertyCbk().getProperty(new ObData(
                            ObProperties.PROPERTY_GET_IR_EXPO)).getIntValue();
                    if(CameraWapper.DEBUG_DEVICE){
                    	Log.w(TAG, "frameIndex:" + index + " ValidDataPercent error . laserStatus:" + laserStatus
                            + " floodStatus:" + floodStatus + " ldpProtectStatus:" + ldpProtectStatus + " irExp:" + irExp);
                    }
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    private boolean hasValidData(int index, ByteBuffer data) {
        // The native call measures dstByteBuffer using frameRef's width and height; index is used
        // only in log text.
        float percent = DepthUtils.nativeGetValidDataPercent(data, frameRef.mWidth, frameRef.mHeight);
        boolean ret = true;

        // A percentage below 1 rejects the frame, so 0.5 returns false and 1.0 returns true.
        if (percent < 1) {
        	if(CameraWapper.DEBUG_DEVICE){
        		Log.w(TAG, "frameIndex:" + index + " ValidDataPercent error:" + percent);
        	}
            ret = false;
        } else {
        	if(CameraWapper.DEBUG_DEVICE){
        		Log.v(TAG, "frameIndex:" + index + " ValidDataPercent:" + percent);
        	}
            ret = true;
        }
        return ret;
    }

    /*
    ** Timeout in millisecond
    */
    public boolean waitFrame(OutArg<Integer> pTimeout, int aTimeout)
    {
        // Waits up to aTimeout milliseconds; Object.wait treats 0 as no timeout and throws on a
        // negative value. An interrupt is printed, and the current index is still read.
        synchronized (frameLock)
        {
            try {
            	frameLock.wait(aTimeout);
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
            
            pTimeout.mValue = frameRef.mIndex;
        }

        // The result reflects frameRef.mIndex, not whether this wait was notified. It is false
        // only before the first frame or after reSetFrameIndex.
        return pTimeout.mValue > 0 ? true : false;
    }

    public void setDepthShowShift(int show) {
        // Only a DEPTH stream is affected; show == 1 enables raw shift copying and any other value
        // disables it.
        if(frameRef.mSensorType == SensorType.DEPTH){
        	previewShiftData = show == 1;
        }else if(frameRef.mSensorType == SensorType.IR){
        }
        if (CameraWapper.DEBUG_PARAMS)
            Log.d(TAG, "misPreviewShiftData=" + show);
    }

    /**
     * Assigned per frame in the depth callback from the resolution and passed to softfilter as its
     * limit argument.
     */
    private int softfilterLimit = 0;
    /**
     * Native value passed as the filter type to PostFilterNative.softfilter; the default is
     * SOFTFILTER_SIDE.
     */
    private int softfilterType = SoftfilterType.SOFTFILTER_SIDE.toNative();
	public void setSoftfilterType(int softfilterType) {
		this.softfilterType = softfilterType;
	}

    public void setPixelFormat(PixelFormat pixelFormat)
    {
        // Writes into the shared VideoMode object, so the change is also visible to callbacks
        // choosing between ORIGIN and processed paths.
        frameRef.mVideoMode.setPixelFormat(pixelFormat);
    }

    public PixelFormat getPixelFormat()
    {
        return frameRef.mVideoMode.getPixelFormat();
    }

    public void setSensorType(SensorType sensorType) {
        frameRef.mSensorType = sensorType;
        
		// Recomputes the handle from the new type and mirrors it into frameRef.mFrameHandle, so
		// getHandle and onFrameReady agree.
		this.handle = getStreamHandle(frameRef.mSensorType);
        frameRef.mFrameHandle = this.handle;
        // IR defaults to GRAY16 and DEPTH to DEPTH_1_MM; this overrides any pixel format set
        // earlier, including ORIGIN.
        if(sensorType == SensorType.IR){
        	setPixelFormat(PixelFormat.GRAY16);
        }else if(sensorType == SensorType.DEPTH){
        	setPixelFormat(PixelFormat.DEPTH_1_MM);
        }
    }

    public SensorType getSensorType() {
        return frameRef.mSensorType;
    }

    private long getStreamHandle(SensorType sensorType) {
        // IR and every type other than DEPTH get this value; only DEPTH gets the second one.
        long handle = 16781313L;

        switch (sensorType) {
            case IR:
                handle = 16781313L;
                break;
            case DEPTH:
                handle = 16781314L;
                break;
            default:
                break;
        }

        return handle;
    }
    

    
    /**
     * Mirroring applies only to IR frames with the mirror flag set. The final rewind always runs,
     * so consumers read from offset 0.
     */
    private void preTransFrame(ByteBuffer frameData, int width, int height) {
        if (frameRef.mSensorType == SensorType.IR) {
            if(CameraWapper.DEBUG_STREAM){
            	Log.d(TAG, "preTransFrame mMirror " + mirror + " mSensor " + frameRef.mSensorType);
            }
            if (mirror) {
                IRUtils.setIRMirror(frameData, width, height);
            }
        }

        frameData.rewind();
    }

	public boolean isMirror() {
		return mirror;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}
   
    private void incrementFrameIndex() {
        if (frameRef != null) {
        	// Wraps from Integer.MAX_VALUE to 1 rather than overflowing to a negative value, so
        	// waitFrame's greater-than-zero check still holds after the wrap.
        	frameRef.mIndex = frameRef.mIndex == Integer.MAX_VALUE ? 1 : ++frameRef.mIndex;
        }
    }

    /**
     * After this reset, waitFrame returns false until the next callback increments the index.
     */
    public void reSetFrameIndex() {
        if (frameRef != null) {
        	frameRef.mIndex =  0;
        }
    }

	
	
}
