/*
 * Pair of x and y values of one generic type; both fields are final, so the pair cannot be
 * re-pointed after construction.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Point2D<T>
{
    public Point2D(T x, T y)
    {
        super();
        xCoord = x;
        yCoord = y;
    }

    public T getX()
    {
        return xCoord;
    }

    public T getY()
    {
        return yCoord;
    }

    private final T xCoord;
    private final T yCoord;
}
