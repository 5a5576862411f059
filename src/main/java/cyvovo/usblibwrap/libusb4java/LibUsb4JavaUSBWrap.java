/*
 * Writes byte messages to a USB device through the javax.usb API. openDevice searches every device
 * below the root hub for a vendor and product match and keeps it, or keeps null when none matches.
 * Each write then claims interface 0, pushes the message through endpoint 0x01 and releases both.
 * Both methods print javax.usb exceptions instead of throwing them. sendMessage instead sends a
 * message as a HID SET_REPORT control request.
 */
package cyvovo.usblibwrap.libusb4java;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbClaimException;
import javax.usb.UsbConfiguration;
import javax.usb.UsbControlIrp;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbDisconnectedException;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbNotActiveException;
import javax.usb.UsbPipe;

import cyvovo.usblibwrap.USBWrap;

public class LibUsb4JavaUSBWrap implements USBWrap  {
    protected UsbDevice device;

    public LibUsb4JavaUSBWrap(){
    }

    @Override
    public void openDevice(int vendor, int product) {
        try {
            // The int ids are narrowed to short to match the descriptor fields: 0x8000 becomes
            // -32768, the same bits idVendor() returns.
            device = LibUsb4JavaUSBWrap.findUSBDevice((short)vendor, (short)product);
        } catch (UnsupportedEncodingException | UsbDisconnectedException | UsbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(byte[] message) {
        try {
            internalWrite(message);
        } catch (UsbNotActiveException | UsbDisconnectedException | UsbException e) {
            e.printStackTrace();
        }
    }

    private void internalWrite(byte[] message) throws UsbClaimException, UsbNotActiveException, UsbDisconnectedException, UsbException {
        UsbConfiguration configuration = device.getActiveUsbConfiguration();

        // Get the interface
        UsbInterface iface = configuration.getUsbInterface((byte) 0);
        iface.claim();
        // Get the endpoint
        UsbEndpoint endpoint = iface.getUsbEndpoint((byte) 0x01);
        UsbPipe pipe = endpoint.getUsbPipe();
        // Once the pipe is open, the finally block closes it and releases the interface even when
        // the submit fails.
        pipe.open();
        try
        {

            int sent = pipe.syncSubmit(message);
            System.out.println(sent + " bytes sent");
        }
        finally
        {
            pipe.close();
            iface.release();
        }
    }


    protected static UsbDevice findUSBDevice(short idVendor,short idProduct) throws UnsupportedEncodingException, UsbDisconnectedException, UsbException {
        UsbHub virtualRootUsbHub = ShowTopology.getVirtualRootUsbHub();
        List<Object> allAttachedUsbDevices = new ArrayList<>(virtualRootUsbHub.getAttachedUsbDevices());
        // The list grows while it is walked: each hub's children are appended, so the index loop
        // visits the whole tree breadth-first and returns the first match.
        for (int i = 0; i < allAttachedUsbDevices.size(); i++)
        {
            UsbDevice dev = (UsbDevice) allAttachedUsbDevices.get(i);
            if (dev.isUsbHub()) {
                allAttachedUsbDevices.addAll(((UsbHub) dev).getAttachedUsbDevices());
            }
            UsbDeviceDescriptor d = dev.getUsbDeviceDescriptor();
            if (d.idVendor() == idVendor && d.idProduct() == idProduct){

                return dev;
            }
        }
        return null;
    }

    private static final byte[] INIT_A = new byte[] { 0x55, 0x53, 0x42, 0x43,
            0x00, 0x00, 0x04, 0x00 };

    private static final byte[] INIT_B = new byte[] { 0x55, 0x53, 0x42, 0x43,
            0x00, 0x40, 0x02, 0x00 };

    public static void sendMessage(UsbDevice device, byte[] message) throws UsbException{
        byte REQUESTTYPE_TYPE_CLASS = 0x01 << 5;
        byte REQUESTTYPE_RECIP_INTERFACE = 0x01;
        byte REQUESTTYPE_DIR_OUT = 0 << 7;
        short REQUEST_SET_REPORT = 0x0009;
        short wValue = 0x0002;
        short wIndex =   0x0001;
        // The request type works out to 0x00 | 0x20 | 0x01 = 0x21, meaning host-to-device, class
        // request, interface recipient; wIndex selects interface 1.
        byte requestType = (byte) (REQUESTTYPE_DIR_OUT | REQUESTTYPE_TYPE_CLASS | REQUESTTYPE_RECIP_INTERFACE);
        UsbControlIrp irp = device.createUsbControlIrp(requestType,(byte)REQUEST_SET_REPORT,wValue,wIndex);
        irp.setData(message);
        device.syncSubmit(irp);
    }
}
