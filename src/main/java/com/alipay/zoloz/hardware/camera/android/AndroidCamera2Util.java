/*
 * Static helpers for Camera2 capture. They list a camera's SurfaceTexture output sizes and pick a
 * preview size from such a list. They repack the YUV planes of an android.media.Image into one
 * byte array in planar, semi-planar or NV21 order, and fall back to the first advertised autofocus
 * or antibanding mode when the requested one is absent. They also report metering-region and flash
 * support and scan /proc/cpuinfo for a Hardware line containing "MT". Each public method and both
 * comparators first pass their arguments to PatchProxy.proxy whenever their class's static 支Asm
 * field is non-null, and return the proxied result if it reports isSupported; otherwise their own
 * body runs.
 */
package com.alipay.zoloz.hardware.camera.android;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.util.Size;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@MpaasClassInfo(ExportJarName="api", Level="product", BundleName="iot-component-hardware", Product="业务组件")
public class AndroidCamera2Util {
  public static final String TAG = "AndroidCamera2Util";
  /**
   * Values accepted as the type argument of getBytesFromImageAsType, matching its switch cases 0,
   * 1 and 2.
   */
  public static final int YUV420P = 0;
  public static final int YUV420SP = 1;
  public static final int NV21 = 2;

  /**
   * Consulted at the top of every public static method here; while it is null, each method runs
   * its own body.
   */
  public static ChangeQuickRedirect 支Asm;

  /**
   * Private, so the class is used only through its static methods.
   */
  private AndroidCamera2Util() {}

  /**
   * Returns the SurfaceTexture output sizes of the camera whose id equals cameraId, in the order
   * the stream map gives them. An unknown id, a missing map, a CameraAccessException or a
   * NullPointerException all yield an empty list, and the exceptions are only logged.
   */
  public static List<Size> getSupportedPreviewSizes(CameraManager cameraManager, String cameraId)
  {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { cameraManager, cameraId }, null, 支Asm, true,
          "getSupportedPreviewSizes(android.hardware.camera2.CameraManager,java.lang.String)",
          new Class[] { CameraManager.class, String.class }, List.class);
      if (result.isSupported) {
        return (List) result.result;
      }
    }
    List sizes = new ArrayList();
    try
    {
      String[] cameraIdList = cameraManager.getCameraIdList();
      for (String id : cameraIdList) {
        if (id.equals(cameraId)) {
          CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);

          StreamConfigurationMap map = (StreamConfigurationMap)characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

          // A camera without a configuration map adds nothing rather than failing.
          if (map == null) {
            continue;
          }

          sizes.addAll(Arrays.asList(map.getOutputSizes(SurfaceTexture.class)));

          // Stops after the first matching id.
          break;
        }
      }
    }
    catch (CameraAccessException ex)
    {
      Log.w(TAG, ex);
    } catch (NullPointerException ex) {
      Log.e(TAG, ex);
    }

    return sizes;
  }

  /**
   * Returns the narrowest size that is at least width by height, or null when sizes is null or
   * nothing is large enough. Example: from 640x480, 1280x720 and 1920x1080, a request of 800x600
   * skips 640 (too narrow) and returns 1280x720.
   */
  public static Size getPropPreviewSize2(List<Size> sizes, int width, int height)
  {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { sizes, width, height }, null, 支Asm, true,
          "getPropPreviewSize2(java.util.List,int,int)", new Class[] { List.class, int.class, int.class },
          Size.class);
      if (result.isSupported) {
        return (Size) result.result;
      }
    }
    Size bestSize = null;
    if (sizes != null)
    {
      // Sorting mutates the caller's list; Collections.sort is stable, so sizes of equal width
      // keep their order and the first adequate height among them wins.
      Collections.sort(sizes, new CompareSizesByWidth());
      for (Size size : sizes) {
        if ((size.getWidth() >= width) && (size.getHeight() >= height)) {
          bestSize = size;
          Log.i(TAG, "PreviewSize:w = " + size.getWidth() + "h = " + size.getHeight());
          break;
        }
      }
    }
    return bestSize;
  }

  /**
   * Collects sizes strictly larger than the request in both dimensions and returns the smallest by
   * area, or bigEnough[0] if none qualifies. When w is not greater than h the request's sides are
   * swapped before comparing. Example: w=480, h=640 is treated as 640x480, so 720x540 qualifies
   * but 640x480 does not.
   */
  public static Size getOptimalSize(Size[] bigEnough, int w, int h) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { bigEnough, w, h }, null, 支Asm, true,
          "getOptimalSize(android.util.Size[],int,int)", new Class[] { Size[].class, int.class, int.class },
          Size.class);
      if (result.isSupported) {
        return (Size) result.result;
      }
    }
    List<Size> biggerSize = new ArrayList<>();
    for (int i = 0; i < bigEnough.length; i++) {
      if (w > h) {
        if ((bigEnough[i].getWidth() > w) && (bigEnough[i].getHeight() > h))
          biggerSize.add(bigEnough[i]);
      }
      else if ((bigEnough[i].getWidth() > h) && (bigEnough[i].getHeight() > w)) {
        biggerSize.add(bigEnough[i]);
      }

    }

    // smallest area among the sizes larger than requested
    Size size = biggerSize.size() > 0 ? Collections.min(biggerSize, new Comparator<Size>()
    {
      // Separate from the outer class's 支Asm; it governs only this comparator's compare.
      public static ChangeQuickRedirect 支Asm;

      @Override
      public final int compare(Size s1, Size s2)
      {
        if (支Asm != null) {
          PatchProxyResult result = PatchProxy.proxy(new Object[] { s1, s2 }, this, 支Asm, false,
              "compare(android.util.Size,android.util.Size)", new Class[] { Size.class, Size.class },
              int.class);
          if (result.isSupported) {
            return (Integer) result.result;
          }
        }
        // Sign of the area difference, so Collections.min picks the smallest width times height.
        return Long.signum(s1.getWidth() * s1.getHeight() - s2.getWidth() * s2.getHeight());
      }
    }) : bigEnough[0];

    return size;
  }

  /**
   * Copies the luma plane without its row padding and gathers one chroma sample per 2x2 block from
   * planes 1 and 2 into u and v. It then appends that chroma after the luma in the layout chosen
   * by type. The image is closed on both the success and the failure path, so the caller must not
   * use it afterwards.
   */
  public static byte[] getBytesFromImageAsType(Image image, int type) {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { image, type }, null, 支Asm, true,
          "getBytesFromImageAsType(android.media.Image,int)", new Class[] { Image.class, int.class },
          byte[].class);
      if (result.isSupported) {
        return (byte[]) result.result;
      }
    }
    try {
      Image.Plane[] planes = image.getPlanes();
      int width = image.getWidth();
      int height = image.getHeight();

      byte[] yuv = new byte[width * height * ImageFormat.getBitsPerPixel(35) / 8];

      // One sample per 2x2 block; for 640x480 each array holds 76800 bytes.
      byte[] u = new byte[width * height / 4];
      byte[] v = new byte[width * height / 4];
      int uIndex = 0;
      int vIndex = 0;
      int pos = 0;
      for (int i = 0; i < planes.length; i++) {
        int pixelStride = planes[i].getPixelStride();
        int rowStride = planes[i].getRowStride();

        ByteBuffer buffer = planes[i].getBuffer();
        // The whole plane is copied once so samples can be read by computed index.
        byte[] rowData = new byte[buffer.capacity()];
        buffer.get(rowData);

        int offset = 0;

        if (i == 0) {
          // Copies width bytes per row, then advances a full rowStride so padding at each row's
          // end is dropped. Example: width 640 with rowStride 704 reads from offsets 0, 704, 1408
          // and so on.
          for (int j = 0; j < height; j++) {
            System.arraycopy(rowData, offset, yuv, pos, width);
            pos += width;
            offset += rowStride;
          }
        } else if (i == 1)
        {
          // Reads width/2 samples per chroma row, stepping pixelStride bytes each. A row therefore
          // advances offset by width/2 times pixelStride, and adding rowStride minus that reaches
          // the next row's start. Only strides 1 and 2 get this correction.
          for (int j = 0; j < height / 2; j++) {
            for (int k = 0; k < width / 2; k++) {
              u[(uIndex++)] = rowData[offset];
              offset += pixelStride;
            }
            if (pixelStride == 2) {
              offset += rowStride - width;
            }
            else if (pixelStride == 1) {
              offset += rowStride - width / 2;
            }
          }
        }
        else if (i == 2)
        {
          for (int j = 0; j < height / 2; j++) {
            for (int k = 0; k < width / 2; k++) {
              v[(vIndex++)] = rowData[offset];
              offset += pixelStride;
            }
            if (pixelStride == 2) {
              offset += rowStride - width;
            }
            else if (pixelStride == 1) {
              offset += rowStride - width / 2;
            }
          }
        }
      }

      // Closed before repacking, since u, v and the luma in yuv already hold every byte needed.
      image.close();

      // pos now points just past the luma block, where the chroma is written.
      switch (type) {
        case 0:
          // planar: U block followed by V block
          System.arraycopy(u, 0, yuv, pos, u.length);
          System.arraycopy(v, 0, yuv, pos + u.length, v.length);
          break;
        case 1:
          // semi-planar: interleaved U, V
          for (int i = 0; i < v.length; i++) {
            yuv[(pos++)] = u[i];
            yuv[(pos++)] = v[i];
          }
          break;
        case 2:
          // NV21: interleaved V, U
          for (int i = 0; i < v.length; i++) {
            yuv[(pos++)] = v[i];
            yuv[(pos++)] = u[i];
          }
          break;
        // Any other type leaves the chroma tail zero-filled.
        default:
          break;
      }

      return yuv;
    } catch (Exception e) {
      // Closing here too releases the image after a failure partway through; the method then
      // returns null.
      if (image != null)
      {
        image.close();
      }
    }return null;
  }

  /**
   * Builds an NV21 array of ySize luma bytes followed by interleaved V,U pairs. For 640x480 that
   * is 307200 + 2*76800 = 460800 bytes. Unlike getBytesFromImageAsType, it does not close the
   * image.
   */
  public static byte[] YUV_420_888toNV21(Image image)
  {
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { image }, null, 支Asm, true,
          "YUV_420_888toNV21(android.media.Image)", new Class[] { Image.class }, byte[].class);
      if (result.isSupported) {
        return (byte[]) result.result;
      }
    }

    int width = image.getWidth();
    int height = image.getHeight();
    int ySize = width * height;
    int uvSize = ySize / 4;

    byte[] nv21 = new byte[ySize + uvSize * 2];

    ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
    ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
    ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();

    int rowStride = image.getPlanes()[0].getRowStride();
    // Assert statements run only when assertions are enabled; the luma copy below relies on pixel
    // stride 1 either way.
    assert (image.getPlanes()[0].getPixelStride() == 1);

    int pos = 0;

    // Rows without padding allow a single bulk copy.
    if (rowStride == width)
    {
      yBuffer.get(nv21, 0, ySize);
      pos += ySize;
    } else {
      // Starts one stride before zero so the first pass positions at 0; each pass then jumps a
      // full rowStride and copies width bytes.
      int yBufferPos = -rowStride;
      for (pos = 0; pos < ySize; pos += width) {
        yBufferPos += rowStride;
        ((Buffer) yBuffer).position(yBufferPos);
        yBuffer.get(nv21, pos, width);
      }

    }

    // Chroma strides are read from the V plane and used for U as well.
    rowStride = image.getPlanes()[2].getRowStride();
    int pixelStride = image.getPlanes()[2].getPixelStride();

    assert (rowStride == image.getPlanes()[1].getRowStride());
    assert (pixelStride == image.getPlanes()[1].getPixelStride());

    // probe whether the V buffer already holds interleaved VU data overlapping the U buffer
    if ((pixelStride == 2) && (rowStride == width) && (uBuffer.get(0) == vBuffer.get(1)))
    {
      // Saves the original byte so the probe writes can be undone.
      byte savePixel = vBuffer.get(1);
      // Writes through V and reads through U; a matching change suggests both buffers view the
      // same memory.
      vBuffer.put(1, (byte) 0);
      if (uBuffer.get(0) == 0) {
        vBuffer.put(1, (byte) -1);
        if (uBuffer.get(0) == 255) {
          vBuffer.put(1, savePixel);
          vBuffer.get(nv21, ySize, uvSize);

          return nv21;
        }
      }

      // Restores the saved byte whenever the probe does not return, so the image data is left as
      // it was found.
      vBuffer.put(1, savePixel);
    }

    // For each 2x2 block, reads V then U at the same offset, col*pixelStride + row*rowStride,
    // writing V first as NV21 orders them. Example: pixelStride 2 and rowStride 640 give offset
    // 646 for row 1, col 3.
    for (int row = 0; row < height / 2; row++) {
      for (int col = 0; col < width / 2; col++) {
        int vuPos = col * pixelStride + row * rowStride;
        nv21[(pos++)] = vBuffer.get(vuPos);
        nv21[(pos++)] = uBuffer.get(vuPos);
      }
    }

    return nv21;
  }

  /**
   * Returns demandMode if the camera lists it among its autofocus modes; otherwise returns the
   * first listed mode and logs the substitution.
   */
  public static int getValidAFMode(CameraCharacteristics cameraCharacteristics, int demandMode) {
    int afMode = demandMode;
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { cameraCharacteristics, demandMode }, null, 支Asm, true,
          "getValidAFMode(android.hardware.camera2.CameraCharacteristics,int)",
          new Class[] { CameraCharacteristics.class, int.class }, int.class);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }

    int[] afModes = (int[])cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

    boolean hasAfMode = false;
    for (int mode : afModes) {
      if (mode == demandMode) {
        hasAfMode = true;
        break;
      }
    }
    if (!hasAfMode) {
      afMode = afModes[0];
      Log.i(TAG, "not support af mode:" + demandMode + " use mode:" + afMode);
    }
    return afMode;
  }

  /**
   * Same lookup as getValidAFMode, applied to the auto-exposure antibanding modes.
   */
  public static int getValidAntiBandingMode(CameraCharacteristics cameraCharacteristics, int demandMode)
  {
    int aeAntiBandingMode = demandMode;
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { cameraCharacteristics, demandMode }, null, 支Asm, true,
          "getValidAntiBandingMode(android.hardware.camera2.CameraCharacteristics,int)",
          new Class[] { CameraCharacteristics.class, int.class }, int.class);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }

    int[] aeAntiBandingAvailableModes = (int[])cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);

    boolean hasAntiBanding = false;
    for (int mode : aeAntiBandingAvailableModes) {
      if (mode == demandMode) {
        hasAntiBanding = true;
        break;
      }
    }

    if (!hasAntiBanding) {
      aeAntiBandingMode = aeAntiBandingAvailableModes[0];
      Log.i(TAG, "not support anti banding mode:" + demandMode + " use mode:" + aeAntiBandingMode);
    }
    return aeAntiBandingMode;
  }

  /**
   * True when the camera allows at least one autofocus region (isFocus true) or one auto-exposure
   * region (isFocus false).
   */
  public static boolean isMeteringSupport(CameraCharacteristics cameraCharacteristics, boolean isFocus)
  {
    if (支Asm != null) {
      // The boolean argument reaches the proxy as a byte, 1 or 0.
      PatchProxyResult result = PatchProxy.proxy(new Object[] { cameraCharacteristics, isFocus ? (byte) 1 : (byte) 0 }, null,
          支Asm, true, "isMeteringSupport(android.hardware.camera2.CameraCharacteristics,boolean)",
          new Class[] { CameraCharacteristics.class, boolean.class }, boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }

    boolean isMeteringFocusAreaSupported;
    if (isFocus)
    {
      int maxAfRegions = ((Integer)cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)).intValue();
      isMeteringFocusAreaSupported = maxAfRegions > 0;
    }
    else
    {
      int maxAeRegions = ((Integer)cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)).intValue();
      isMeteringFocusAreaSupported = maxAeRegions > 0;
    }

    return isMeteringFocusAreaSupported;
  }

  /**
   * Returns false for null characteristics or when flash availability is absent or false; only an
   * explicit true gives true.
   */
  public static boolean isFlashSupport(CameraCharacteristics cameraCharacteristics) {
    boolean isFlashSupport = true;
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { cameraCharacteristics }, null, 支Asm, true,
          "isFlashSupport(android.hardware.camera2.CameraCharacteristics)",
          new Class[] { CameraCharacteristics.class }, boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (cameraCharacteristics == null) return false;

    Boolean available = (Boolean)cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

    if ((available == null) || (!available.booleanValue())) {
      isFlashSupport = false;
    }
    return isFlashSupport;
  }

  /**
   * Reads /proc/cpuinfo line by line and returns true at the first line containing both "Hardware"
   * and "MT". A read error is logged and yields false. The case-sensitive substring test matches
   * MT anywhere on that line.
   */
  public static boolean isMT() {
    boolean detected = true;
    if (支Asm != null) {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "isMT()", new Class[0],
          boolean.class);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    boolean isMT = false;
    FileReader fileReader = null;
    BufferedReader bufferedReader = null;
    try {
      fileReader = new FileReader("/proc/cpuinfo");
      bufferedReader = new BufferedReader(fileReader);
      String line = null;
      while ((line = bufferedReader.readLine()) != null) {
        if ((line.contains("Hardware")) && (line.contains("MT"))) {
          isMT = detected;
          break;
        }
      }
    } catch (Exception e) {
      Log.e(TAG, e);
    }

    return isMT;
  }

  /**
   * Orders sizes by ascending width alone, so sizes of equal width compare as equal whatever their
   * heights. Widening to long keeps the subtraction exact before Long.signum reduces it to -1, 0
   * or 1.
   */
  @MpaasClassInfo(ExportJarName="api", Level="product", BundleName="iot-component-hardware", Product="业务组件")
  static class CompareSizesByWidth implements Comparator<Size> {
    /**
     * Independent of the outer class's 支Asm; it redirects only this comparator.
     */
    public static ChangeQuickRedirect 支Asm;

    @Override
    public int compare(Size lhs, Size rhs) {
      if (支Asm != null) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { lhs, rhs }, this, 支Asm, false,
            "compare(android.util.Size,android.util.Size)", new Class[] { Size.class, Size.class }, int.class);
        if (result.isSupported) {
          return (Integer) result.result;
        }
      }
      return Long.signum((long) lhs.getWidth() - rhs.getWidth());
    }
  }
}
