// Stand-in for the androidmads QR generator's QRGContents: the content type names.
package androidmads.library.qrgenearator;

public final class QRGContents {
    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
