/*
 * Holds a fixed set of composable lambdas as singleton values, so bottom sheet content can reuse
 * one instance instead of building a new lambda on each composition. Each value is created once,
 * when the object is first accessed, by composableLambdaInstance with an integer key and tracked
 * set to false, then cast to a plain function type. The three-argument form takes a RowScope
 * receiver, a Composer and an Int flags argument, which suits row slots such as button content.
 * The two-argument form takes only Composer and Int. Some values wrap the INSTANCE of a separate
 * class, while others inline a Text or Icon.
 */
package com.android.ui.bottomsheetviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Shared composable lambda instances used by the bottom sheet views.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$BottomSheetKt` {

    /**
     * Wraps the shared INSTANCE of a separate class rather than an inline block. The first
     * argument is the key that the composer uses as this lambda's group identity.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1297299823, false, `ComposableSingletons$BottomSheetKt$1`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Ignores its RowScope receiver and shows a localized label at 12 sp, smaller than the 16 and
     * 18 sp labels below. The text is read through stringResource, so it follows the current
     * configuration's locale.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1746714712, false,
        @Composable { _: RowScope ->

            Text(
                text = stringResource(com.android.R.string.i_am_new_to_dishhome),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Has no RowScope receiver, so it fits slots that take plain composable content rather than
     * row content.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1757285064, false, `ComposableSingletons$BottomSheetKt$10`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1342805531, false, `ComposableSingletons$BottomSheetKt$11`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        953050257, false, `ComposableSingletons$BottomSheetKt$12`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1829739886, false, `ComposableSingletons$BottomSheetKt$13`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2039400641, false, `ComposableSingletons$BottomSheetKt$14`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        68115688, false, `ComposableSingletons$BottomSheetKt$15`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        404811412, false, `ComposableSingletons$BottomSheetKt$16`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1394406734, false, `ComposableSingletons$BottomSheetKt$2`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_11: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1228721195, false, `ComposableSingletons$BottomSheetKt$3`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_12: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -742737317, false, `ComposableSingletons$BottomSheetKt$4`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * The confirm and verify labels below share 16 sp and medium weight and differ only in their
     * string resource.
     */
    internal val lambda_13: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -80249595, false,
        @Composable { _: RowScope ->

            Text(
                text = stringResource(com.android.R.string.confirm),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_14: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -523639186, false,
        @Composable { _: RowScope ->

            Text(
                text = stringResource(com.android.R.string.verify),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * A close icon with no receiver, matching slots typed as plain composable content.
     */
    internal val lambda_15: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1691277518, false,
        @Composable {

            // The White tint overrides the drawable's own colors. The "Close" description is fixed
            // text rather than a string resource, so accessibility services receive it
            // untranslated.
            Icon(
                painter = painterResource(com.android.R.drawable.ic_close),
                contentDescription = "Close",
                tint = Color.White,
            )
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * The largest label, at 18 sp. As with the other entries, tracked is false, so captured values
     * are not tracked; this block captures none, so nothing depends on that tracking.
     */
    internal val lambda_16: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1933396139, false,
        @Composable { _: RowScope ->

            Text(
                text = stringResource(com.android.R.string.reset),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    ) as Function3<RowScope, Composer, Int, Unit>
}
