/*
 * Checks the object hand-off of BaseActivity across recreation. Tela puts mDados under the key
 * dados, the controller recreates the activity, and the new instance reads it back.
 */
package melbeTec.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** An object put in onSaveObjects is handed, once, to the activity recreated after a rotation. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Tela extends BaseActivity {
        Object mDados = new Object();

        @Override
        protected void onSaveObjects() {
            putObject("dados", mDados);
            super.onSaveObjects();
        }
    }

    @Test
    public void objetoSobreviveARecriacao() {
        ActivityController<Tela> controller = Robolectric.buildActivity(Tela.class).setup();
        Object dados = controller.get().mDados;
        // A freshly created activity has no saved instance.
        assertFalse(controller.get().hasSavedInstance());

        controller.recreate();
        Tela recriada = controller.get();
        assertTrue(recriada.hasSavedInstance());
        assertSame(dados, recriada.popObject("dados"));
        // popObject removes the entry, so a second call returns null.
        assertNull(recriada.popObject("dados"));
    }
}
