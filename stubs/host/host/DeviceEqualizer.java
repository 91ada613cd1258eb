// Stand-in for the device's equalizer effect (Robolectric's knows no level range, presets or band levels),
// registered for every run under the host in src/test/resources/robolectric.properties.
package host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * An equalizer as devices have one: levels -1500..1500 mB, band b starting at b * 100; preset p
 * sets band b to (p - b) * 100.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        ByteBuffer key = param.duplicate().order(ByteOrder.nativeOrder());
        if (key.remaining() == 8 && key.getInt() == 2) { // PARAM_BAND_LEVEL, then the band
            return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) (key.getInt() * 100))));
        }
        return param.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(1))) // PARAM_LEVEL_RANGE
                ? Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                        AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))))
                : super.getDefaultParameter(param);
    }

    @Override
    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        if (psize == 4 && AudioEffect.byteArrayToInt(param) == 6) { // PARAM_CURRENT_PRESET
            for (int b = 0; b < 5; b++) { // PARAM_BAND_LEVEL of band b
                byte[] band = AudioEffect.concatArrays(AudioEffect.intToByteArray(2), AudioEffect.intToByteArray(b));
                super.native_setParameter(8, band, 2,
                        AudioEffect.shortToByteArray((short) ((AudioEffect.byteArrayToShort(value) - b) * 100)));
            }
        }
        return super.native_setParameter(psize, param, vsize, value);
    }
}
