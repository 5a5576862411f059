package cyvovo.usblibwrap.libusb4java;

import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;

public class ShowTopology {

    /**
     * Returns the virtual root hub of javax.usb, to which all USB devices are attached.
     */
    public static UsbHub getVirtualRootUsbHub() throws UsbException {
        return UsbHostManager.getUsbServices().getRootUsbHub();
    }
}
