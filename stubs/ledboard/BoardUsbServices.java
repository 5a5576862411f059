/*
 * Stand-in for a javax.usb implementation (a real board uses usb4java-javax with its own
 * javax.usb.properties): a USB host whose virtual root hub holds a controller's root hub with the
 * LED message board attached. It answers only what LibUsb4JavaUSBWrap calls; what is submitted
 * to the board's OUT endpoint 0x01 or as a control IRP goes to LedBoard, while its IN endpoint
 * 0x81 only reads, and has nothing to give.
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
    private final Object controllerHub = proxy(UsbHub.class, UsbDeviceDescriptor.class);
    /** The board answers for its descriptor, configuration, interface, OUT endpoint and its pipe. */
    private final Object board = proxy(UsbDevice.class, UsbDeviceDescriptor.class,
            UsbConfiguration.class, UsbInterface.class, UsbEndpoint.class, UsbPipe.class);
    private final Object inPipe = proxy(UsbEndpoint.class, UsbPipe.class);

    private Object proxy(Class<?>... types) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, this);
    }

    @Override
    public UsbHub getRootUsbHub() {
        return rootHub;
    }

    /**
     * Listeners are ignored, so no attach or detach event is ever sent, unlike a javax.usb
     * implementation.
     */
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
                return List.of(proxy == rootHub ? controllerHub : board);
            case "isUsbHub":
                return proxy != board;
            case "idVendor":
                return (short) (proxy == board ? LedBoard.VENDOR_ID : 0);
            case "idProduct":
                return (short) (proxy == board ? LedBoard.PRODUCT_ID : 0);
            case "getUsbDeviceDescriptor":
            case "getUsbPipe":
                return proxy;
            case "getActiveUsbConfiguration":
            case "getUsbInterface":
                return board;
            case "getUsbEndpoint":
                return (Byte) args[0] == 0x01 ? board : inPipe;
            case "claim":
            case "release":
            case "open":
            case "close":
                return null;
            case "createUsbControlIrp":
                return new DefaultUsbControlIrp((Byte) args[0], (Byte) args[1], (Short) args[2], (Short) args[3]);
            case "syncSubmit":
                // Submitting to the IN pipe returns at once with no data; a real pipe waits for
                // the device.
                if (proxy == inPipe) {
                    return 0;
                }
                byte[] data = args[0] instanceof UsbControlIrp ? ((UsbControlIrp) args[0]).getData() : (byte[]) args[0];
                LedBoard.receive(data);
                return method.getReturnType() == int.class ? data.length : null;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
