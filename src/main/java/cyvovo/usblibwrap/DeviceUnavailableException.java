package cyvovo.usblibwrap;

/**
 * Thrown when the USB device can't be opened or written to.
 */
public class DeviceUnavailableException extends Exception {
    public DeviceUnavailableException(String message) {
        super(message);
    }

    public DeviceUnavailableException(Throwable cause) {
        super(cause);
    }
}
