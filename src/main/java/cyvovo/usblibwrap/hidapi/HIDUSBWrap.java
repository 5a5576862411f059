/*
 * Sends byte messages to a HID device through the hidapi library. openDevice loads the native
 * library and opens a device by vendor and product id with no serial number filter, but only while
 * no device is held, so repeated calls keep the existing handle. A failed open or an IOException
 * becomes a DeviceUnavailableException.
 */
package cyvovo.usblibwrap.hidapi;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDManager;

import java.io.IOException;

import cyvovo.usblibwrap.DeviceUnavailableException;
import cyvovo.usblibwrap.USBWrap;

public class HIDUSBWrap implements USBWrap {
    protected HIDDevice device;
    public HIDUSBWrap(){

    }

    @Override
    public void openDevice(int vendor, int product)throws DeviceUnavailableException {
        try {
            if(device == null){
                ClassPathLibraryLoader.loadNativeHIDLibrary();
                @SuppressWarnings("deprecation")
                HIDManager instance = HIDManager.getInstance();

                device = instance.openById(vendor, product,null);
                if(device==null){
                    throw new DeviceUnavailableException("For some reason could not open the device.");
                }
            }
        } catch (IOException e) {
            throw new DeviceUnavailableException(e);
        }
    }

    @Override
    public void write(byte[] message)throws DeviceUnavailableException {
        try {
            // write needs a successful openDevice first; with no device, this line throws
            // NullPointerException.
            device.write(message);
        } catch (IOException e) {
            throw new DeviceUnavailableException(e);
        }
    }
}
