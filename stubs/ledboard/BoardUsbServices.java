/*
 * Stand-in for a javax.usb implementation (a real board uses usb4java-javax with its own
 * javax.usb.properties): a USB host whose virtual root hub has the LED message board attached.
 * It answers only what LibUsb4JavaUSBWrap calls; what is submitted goes to LedBoard.
 */
package ledboard;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.usb.UsbConfiguration;
import javax.usb.UsbControlIrp;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;
import javax.usb.util.DefaultUsbControlIrp;

public class BoardUsbServices implements UsbServices, InvocationHandler {
    private final UsbHub rootHub = (UsbHub) proxy(UsbHub.class);
    /** The board answers for its descriptor, configuration, interface, endpoint and pipe. */
    private final Object board = proxy(UsbDevice.class, UsbDeviceDescriptor.class,
            UsbConfiguration.class, UsbInterface.class, UsbEndpoint.class, UsbPipe.class);

    private Object proxy(Class<?>... types) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, this);
    }

    @Override
    public UsbHub getRootUsbHub() {
        return rootHub;
    }

    @Override
    public void addUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public void removeUsbServicesListener(UsbServicesListener listener) {
    }

    @Override
    public String getApiVersion() {
        return "1.0.2";
    }

    @Override
    public String getImpVersion() {
        return "stand-in";
    }

    @Override
    public String getImpDescription() {
        return "LED message board stand-in";
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getAttachedUsbDevices":
                return List.of(board);
            case "idVendor":
                return (short) LedBoard.VENDOR_ID;
            case "idProduct":
                return (short) LedBoard.PRODUCT_ID;
            case "getUsbDeviceDescriptor":
            case "getActiveUsbConfiguration":
            case "getUsbInterface":
            case "getUsbEndpoint":
            case "getUsbPipe":
                return board;
            case "claim":
            case "release":
            case "open":
            case "close":
                return null;
            case "createUsbControlIrp":
                return new DefaultUsbControlIrp((Byte) args[0], (Byte) args[1], (Short) args[2], (Short) args[3]);
            case "syncSubmit":
                byte[] data = args[0] instanceof UsbControlIrp ? ((UsbControlIrp) args[0]).getData() : (byte[]) args[0];
                LedBoard.receive(data);
                return method.getReturnType() == int.class ? data.length : null;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
