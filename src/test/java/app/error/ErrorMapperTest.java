/*
 * Checks how ErrorMapper builds ErrData from an ErrorCode. It takes the code number, and the
 * message from a string resource when the context's package has one. Otherwise the message is a
 * text derived from the enum name, here "err order already exists".
 */
package app.error;

import android.content.ContextWrapper;

import com.lorvatia.core.api.ErrData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.enums.ErrorCode;
import support.AppTest;

import static org.junit.Assert.assertEquals;

public class ErrorMapperTest extends AppTest {

    @Test
    public void messageIsTheNamedStringOrElseTheNameWithSpaces() {
        ErrData err = ErrorMapper.getInstance().buildErrData(ErrorCode.ERR_SAVE_ORDER);
        assertEquals(23001, err.code);
        assertEquals("保存订单失败", err.message);

        // A context whose package holds no such string resource.
        ContextWrapper other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "org.example.other";
            }
        };
        // The wrapped context reports a foreign package, so the name-based lookup finds nothing
        // and the fallback text is used.
        err = new ErrorMapper(other).buildErrData(ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS);
        assertEquals(405, err.code);
        assertEquals("err order already exists", err.message);
    }
}
