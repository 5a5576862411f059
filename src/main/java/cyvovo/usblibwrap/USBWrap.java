/*
 * Opens a device by vendor and product id, then writes raw byte messages to it.
 */
package cyvovo.usblibwrap;

public interface USBWrap {
    public void openDevice(int vendor, int product) throws DeviceUnavailableException;

    public void write(byte[] message) throws DeviceUnavailableException ;
}
