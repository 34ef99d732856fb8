/*
 * Static helpers that map points between world, depth-image and color-image coordinates through
 * native conversion calls on the NativeMethods singleton. Each method makes fresh OutArg holders
 * and passes the stream handle, the input coordinates and the holders to one native call. It then
 * hands the returned status to throwForStatus, and only after that reads the mValue fields into a
 * new Point3D or Point2D. No state is kept between calls, so the methods can be called in any
 * order.
 */
package org.dramedex.mario;

import com.selvalix.Point3D;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CoordinateConverter {
	/**
	 * Converts a world point to depth-image coordinates. The native call fills float OutArgs,
	 * which are read only after its status has gone through throwForStatus.
	 */
	public static Point3D<Integer> convertWorldToDepthInt(VideoStream stream, float worldX, float worldY, float worldZ) {
		OutArg<Float> x = new OutArg<Float>();
		OutArg<Float> y = new OutArg<Float>();
		OutArg<Float> z = new OutArg<Float>();

		// The status check must come before the mValue reads, so a failed conversion surfaces as
		// an exception rather than as reads of unfilled out-arguments.
		NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().convertWorldToDepth(stream.getHandle(), worldX, worldY, worldZ, x, y, z));

		// Float.intValue truncates toward zero, so 12.9f becomes 12 and -0.5f becomes 0; nothing
		// is rounded.
		return new Point3D<Integer>(x.mValue.intValue(), y.mValue.intValue(), z.mValue.intValue());
	}

	/**
	 * Same native call as the integer variant, but it keeps fractional pixel positions and depth.
	 */
	public static Point3D<Float> convertWorldToDepthFloat(VideoStream stream, float worldX, float worldY, float worldZ) {
		OutArg<Float> x = new OutArg<Float>();
		OutArg<Float> y = new OutArg<Float>();
		OutArg<Float> z = new OutArg<Float>();

		NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().convertWorldToDepth(stream.getHandle(), worldX, worldY, worldZ, x, y, z));

		return new Point3D<Float>(x.mValue.floatValue(), y.mValue.floatValue(), z.mValue.floatValue());
	}

	/**
	 * Takes integer pixel coordinates and a short depth value. The float overload below passes
	 * floats to the same native entry point.
	 */
	public static Point3D<Float> convertDepthToWorld(VideoStream stream, int depthX, int depthY, short depthZ) {
		OutArg<Float> x = new OutArg<Float>();
		OutArg<Float> y = new OutArg<Float>();
		OutArg<Float> z = new OutArg<Float>();

        NativeMethods.getInstance()
                .throwForStatus(NativeMethods.getInstance().convertDepthToWorld(stream.getHandle(), depthX, depthY, depthZ, x, y, z));

		return new Point3D<Float>(x.mValue.floatValue(), y.mValue.floatValue(), z.mValue.floatValue());
	}

	/**
	 * Java picks this overload whenever any coordinate argument is a float; all-int-and-short
	 * arguments go to the overload above.
	 */
	public static Point3D<Float> convertDepthToWorld(VideoStream stream, float depthX, float depthY, float depthZ) {
		OutArg<Float> x = new OutArg<Float>();
		OutArg<Float> y = new OutArg<Float>();
		OutArg<Float> z = new OutArg<Float>();

		NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().convertDepthToWorld(stream.getHandle(), depthX, depthY, depthZ, x, y, z));

		return new Point3D<Float>(x.mValue.floatValue(), y.mValue.floatValue(), z.mValue.floatValue());
	}

	/**
	 * Both the depth and the color stream handles go to the native call, unlike the single-stream
	 * methods below.
	 */
	public static Point2D<Integer> convertDepthToColor(VideoStream depthStream, VideoStream colorStream, int depthX, int depthY,
			short depthZ) {

		OutArg<Integer> colorX = new OutArg<Integer>();
		OutArg<Integer> colorY = new OutArg<Integer>();

		NativeMethods.getInstance().throwForStatus(
				NativeMethods.getInstance().convertDepthToColor(depthStream.getHandle(), colorStream.getHandle(), depthX, depthY, depthZ, colorX, colorY));

		return new Point2D<Integer>(colorX.mValue.intValue(), colorY.mValue.intValue());
	}

    /**
     * Only one stream handle is passed, and the native convertC2D call writes integer results
     * straight into the holders.
     */
    public static Point2D<Integer> convertC2DCoordinateByIntrinsic(VideoStream stream, int depthX, int depthY, short depthZ) {

        OutArg<Integer> colorX = new OutArg<Integer>();
        OutArg<Integer> colorY = new OutArg<Integer>();

        NativeMethods.getInstance()
                .throwForStatus(NativeMethods.getInstance().convertC2D(stream.getHandle(), depthX, depthY, depthZ, colorX, colorY));

        return new Point2D<Integer>(colorX.mValue.intValue(), colorY.mValue.intValue());
	}
	/**
	 * Mirrors the method above with the native convertD2C call; it too takes a single stream
	 * handle.
	 */
	public static Point2D<Integer> convertD2CCoordinateByIntrinsic(VideoStream stream, int depthX, int depthY, short depthZ) {

		OutArg<Integer> colorX = new OutArg<Integer>();
		OutArg<Integer> colorY = new OutArg<Integer>();

		NativeMethods.getInstance().throwForStatus(NativeMethods.getInstance().convertD2C(stream.getHandle(), depthX, depthY, depthZ, colorX, colorY));

		return new Point2D<Integer>(colorX.mValue.intValue(), colorY.mValue.intValue());
	}
}
