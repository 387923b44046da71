package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.ClickableTextKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDownKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ScaleKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.res.VectorResources_androidKt
import androidx.compose.ui.text.AnnotatedStringKt
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import androidx.navigation.NavController
import com.android.R
import com.android.Route
import com.android.ui.bottomsheetviews.BottomSheetKt
import com.android.ui.theme.ColorKt
import com.android.utils.DeviceUtilsKt
import com.android.utils.ViewUtilsKt
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.ExtensionUtilKt
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.network.ApiError
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content lambda for the settings scaffold. Compose calls it with the scaffold padding, the
 * composer and a changed bitmask. It draws the profiles section, the app settings rows and the
 * sheets and dialogs that the shared flags open. The MutableState holders belong to the caller;
 * this class only flips them, and the caller's state decides what shows on the next frame.
 */
internal class AppSettingsScreen4(private val onEditProfileClicked: MutableState<Boolean>, private val coroutineScope: CoroutineScope, private val subscriberViewModel: SubscriberViewModel, private val onAddProfileClicked: MutableState<Boolean>, private val onDeleteProfile: MutableState<String>, private val context: Context, private val isSwitchDialogVisible: MutableState<Boolean>, private val selectedProfile: MutableState<Profile?>, private val navController: NavController, private val pageId: String, private val isProfileSheetVisible: MutableState<Boolean>, private val isResetPinDialogVisible: MutableState<Boolean>, private val resetPinSuccess: MutableState<Success?>, private val onChangePassword: MutableState<Boolean>, private val onDeleteAccountClicked: MutableState<Boolean>, private val onQualityClicked: MutableState<Boolean>, private val isLoggedIn: Boolean, private val profiles: State<List<Profile>>, private val subscriber: State<Subscriber?>, private val currentProfile: State<Profile?>, private val isMaster: Boolean) : Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * Emits one scrolling Column, then the overlay sheets after it. Every start call below
     * (replace group, reusable node, source marker) is closed by a matching end call in reverse
     * order. A block moved or removed must take its own start/end pairs with it, or the slot table
     * falls out of step.
     */
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        ComposerKt.sourceInformation(composer, "C170@7242L21,165@7070L13776,509@22541L51,508@22410L302,529@23440L62,531@23515L124,529@23366L274:SettingsScreen.kt#vcg1kw")
        // The padding parameter owns bits 1-2 of the mask (6 = 0b110). When those bits are zero
        // the caller had no answer, so the composer is asked directly: 4 means changed, 2 means
        // same.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(innerPadding)) 4 else 2
        }
        // 19 = 0b10011 and 18 = 0b10010. Skipping needs bits 4 and 1 set with bit 0 clear, so
        // padding must read "same" with no forced recomposition. Even then the body still runs
        // unless the composer is currently allowed to skip.
        if ((dirty and 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        // Tracing is only recorded while a trace is active; the matching traceEventEnd is at the
        // bottom of invoke.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-555139489, dirty, -1, "com.android.ui.views.AppSettingsScreen.<anonymous> (SettingsScreen.kt:165)")
        }
        // Modifiers apply in order: fill the screen, inset by the scaffold padding, paint black
        // inside that inset, then scroll. rememberScrollState(0) keeps the scroll position across
        // recompositions and starts at the top on first composition.
        val modifier = ScrollKt.`verticalScroll$default`(BackgroundKt.`background_bw27NRU$default`(PaddingKt.padding(SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null), innerPadding), Color.Companion.getBlack_0d7_KjU(), null, 2, null), ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null)
        ComposerKt.sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
        val policy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0)
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
        val modifier1 = ComposedModifierKt.materializeModifier(composer, modifier)
        val constructor = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        // Layout nodes can only be built under a UI applier; invalidApplier throws otherwise, so
        // this content must not be composed under another applier.
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // On first composition the node is created. On later passes the existing node is reused
        // and the Updater below writes only the properties that changed.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val composer1 = Updater.constructor_impl(composer)
        Updater.set_impl_2(composer1, policy, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(composer1, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash()
        // The composite key hash is pushed to the node only on insert or when it differs from the
        // remembered value, which avoids a write on every recomposition.
        if (composer1.getInserting() || composer1.rememberedValue() != hashCode) {
            composer1.updateRememberedValue(hashCode)
            composer1.apply(hashCode, setCompositeKeyHash)
        }
        Updater.set_impl_2(composer1, modifier1, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(composer, 1132109021, "C321@14492L493,336@15042L1401,368@16456L80,369@16549L1866,412@18428L80:SettingsScreen.kt#vcg1kw")
        // This replace group wraps the logged-in branch, so toggling isLoggedIn or loading the
        // subscriber swaps this whole group without disturbing the App Settings slots that follow.
        composer.startReplaceGroup(313607953)
        ComposerKt.sourceInformation(composer, "178@7418L537,199@8360L1439,194@8119L1680,226@9817L78,229@9957L4461,319@14435L30")
        // The profiles block appears only when both hold. Logged-out users, or users whose
        // subscriber is still null, see only App Settings. The `?: ""` reads inside are fallbacks
        // for a subscriber that turns null between checks.
        if (isLoggedIn && subscriber.value != null) {
            val modifier2 = BackgroundKt.`background_bw27NRU$default`(SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), ColorKt.getBlack6(), null, 2, null)
            ComposerKt.sourceInformationMarkerStart(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
            val policy1 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val hashCode1 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap1 = composer.getCurrentCompositionLocalMap()
            val modifier3 = ComposedModifierKt.materializeModifier(composer, modifier2)
            val constructor1 = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor1)
            } else {
                composer.useNode()
            }
            val composer2 = Updater.constructor_impl(composer)
            Updater.set_impl_2(composer2, policy1, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl_2(composer2, currentCompositionLocalMap1, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash1 = ComposeUiNode.Companion.getSetCompositeKeyHash()
            if (composer2.getInserting() || composer2.rememberedValue() != hashCode1) {
                composer2.updateRememberedValue(hashCode1)
                composer2.apply(hashCode1, setCompositeKeyHash1)
            }
            Updater.set_impl_2(composer2, modifier3, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
            ComposerKt.sourceInformationMarkerStart(composer, 1262329045, "C*184@7632L33,183@7602L335:SettingsScreen.kt#vcg1kw")
            // Locale.ROOT makes the uppercase result independent of the device language; under a
            // Turkish locale, for example, "i" would otherwise map to a dotted capital.
            val profilesTitle = StringResources_androidKt.stringResource(R.string.profiles, composer, 0).uppercase(Locale.ROOT)
            val dp20 = 20f
            val dp12 = 12f
            // The last mask marks which sides fall back to their default of 0. Mask 4 = end,
            // giving start 20, top 12, end 0, bottom 12.
            val modifier5 = PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, Dp.constructor_impl(dp20), Dp.constructor_impl(dp12), 0.0f, Dp.constructor_impl(dp12), 4, null)
            TextKt.Text__4IGK_g(profilesTitle, modifier5, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 131024)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            // Comparator class is generated from the screen's sortedByDescending call
            val sortedProfiles = profiles.value.sortedWith(`SettingsScreenKt$AppSettingsScreen$4$invoke$lambda$34$$inlined$sortedByDescending$1`(currentProfile))
            // Mask 12 = end + bottom, so the row gets start 20 and top 12 only, with no bottom
            // inset before the divider.
            val modifier6 = PaddingKt.`padding_qDBjuR0$default`(SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), Dp.constructor_impl(dp20), Dp.constructor_impl(dp12), 0.0f, 0.0f, 12, null)
            val dp15 = 15f
            // Places 15dp between profile items; the sticky add-profile header is also spaced as a
            // list entry.
            val horizontal = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(dp15))
            composer.startReplaceGroup(313635327)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            // The row lambda captures these values, so it is rebuilt when any of them changes.
            // sortedProfiles is checked by identity, so a freshly sorted list also rebuilds the
            // lambda even when its contents match the previous pass. Otherwise LazyRow would keep
            // drawing a stale list.
            val rowContentChanged = composer.changed(profiles) or composer.changedInstance(subscriberViewModel) or composer.changed(subscriber) or composer.changed(currentProfile) or composer.changedInstance(sortedProfiles)
            var rowContent = composer.rememberedValue()
            if (rowContentChanged || rowContent === Composer.Companion.getEmpty()) {
                rowContent = { lazyRow: LazyListScope ->
                    profilesRowContent(subscriberViewModel, sortedProfiles, profiles, subscriber, currentProfile, onAddProfileClicked, selectedProfile, isSwitchDialogVisible, onDeleteProfile, lazyRow)
                }
                composer.updateRememberedValue(rowContent)
            }
            composer.endReplaceGroup()
            // Any change to the row lambda makes LazyRow re-run its item declarations. Item
            // positions come from the sorted list, not from profiles.value.
            LazyDslKt.LazyRow(modifier6, null, null, false, horizontal, null, null, false, null, rowContent as (LazyListScope) -> Unit, composer, 24582, 494)
            // Mask 1 means horizontal is default 0: the divider spans the full width with 12dp
            // above and below.
            DividerKt.Divider_9IZ8Weo(PaddingKt.`padding_VpY3zN4$default`(Modifier.Companion, 0.0f, Dp.constructor_impl(dp12), 1, null), 0.0f, Color.Companion.getDarkGray_0d7_KjU(), composer, 390, 2)
            val dp8 = 8f
            // Mask 8 = bottom default, giving start 20, top 12, end 8, bottom 0. SpaceBetween in
            // the row pushes the change-password block to the far end.
            val modifier8 = PaddingKt.`padding_qDBjuR0$default`(SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), Dp.constructor_impl(dp20), Dp.constructor_impl(dp12), Dp.constructor_impl(dp8), 0.0f, 8, null)
            ComposerKt.sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val policy2 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getCenterVertically(), composer, 54)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val hashCode2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap()
            val modifier9 = ComposedModifierKt.materializeModifier(composer, modifier8)
            val constructor2 = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val composer3 = Updater.constructor_impl(composer)
            Updater.set_impl_2(composer3, policy2, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl_2(composer3, currentCompositionLocalMap2, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash2 = ComposeUiNode.Companion.getSetCompositeKeyHash()
            if (composer3.getInserting() || composer3.rememberedValue() != hashCode2) {
                composer3.updateRememberedValue(hashCode2)
                composer3.apply(hashCode2, setCompositeKeyHash2)
            }
            Updater.set_impl_2(composer3, modifier9, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            // The RowScope instance is needed only to apply weight to the children of this row.
            val scope2 = RowScopeInstance.INSTANCE as RowScope
            ComposerKt.sourceInformationMarkerStart(composer, 1265169265, "C237@10349L2904:SettingsScreen.kt#vcg1kw")
            // Weight 1 gives the name and email column all leftover width, so the change-password
            // column keeps its natural width and a long email wraps rather than overlapping it.
            val modifier10 = RowScope.`weight$default`(scope2, Modifier.Companion, 1.0f, false, 2, null)
            ComposerKt.sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val policy3 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val hashCode3 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap()
            val modifier11 = ComposedModifierKt.materializeModifier(composer, modifier10)
            val constructor3 = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }
            val composer4 = Updater.constructor_impl(composer)
            Updater.set_impl_2(composer4, policy3, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl_2(composer4, currentCompositionLocalMap3, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash3 = ComposeUiNode.Companion.getSetCompositeKeyHash()
            if (composer4.getInserting() || composer4.rememberedValue() != hashCode3) {
                composer4.updateRememberedValue(hashCode3)
                composer4.apply(hashCode3, setCompositeKeyHash3)
            }
            Updater.set_impl_2(composer4, modifier11, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            ComposerKt.sourceInformationMarkerStart(composer, 472664818, "C240@10460L1352,272@12089L7,267@11837L554:SettingsScreen.kt#vcg1kw")
            ComposerKt.sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // Inner row: the name and the edit button sit side by side and are vertically centred.
            val policy4 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 48)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val hashCode4 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap4 = composer.getCurrentCompositionLocalMap()
            val modifier13 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion)
            val constructor4 = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor4)
            } else {
                composer.useNode()
            }
            val composer5 = Updater.constructor_impl(composer)
            Updater.set_impl_2(composer5, policy4, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl_2(composer5, currentCompositionLocalMap4, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash4 = ComposeUiNode.Companion.getSetCompositeKeyHash()
            if (composer5.getInserting() || composer5.rememberedValue() != hashCode4) {
                composer5.updateRememberedValue(hashCode4)
                composer5.apply(hashCode4, setCompositeKeyHash4)
            }
            Updater.set_impl_2(composer5, modifier13, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            ComposerKt.sourceInformationMarkerStart(composer, 122639712, "C249@10941L7,243@10596L598,255@11223L29,257@11335L37,256@11281L505:SettingsScreen.kt#vcg1kw")
            // Falls back to an empty string, so the row keeps its layout when the name is missing.
            val profileName = subscriber.value?.profileName ?: ""
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            val nameBaseStyle = composer.consume(TextKt.getLocalTextStyle())
            ComposerKt.sourceInformationMarkerEnd(composer)
            // PlatformTextStyle(false) turns off font padding, so the 16sp line height is the full
            // line box with no extra top and bottom space. The email text below uses the same
            // setting for the same reason.
            TextKt.Text__4IGK_g(profileName, null, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(16), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, TextUnitKt.getSp(16), 0, false, 0, 0, null, TextStyle.`copy_p1EtxEg$default`(nameBaseStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, PlatformTextStyle(false), null, 0, 0, null, 16252927, null), composer, 200064, 6, 64466)
            SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier.Companion, Dp.constructor_impl(dp12)), composer, 6)
            composer.startReplaceGroup(-688758046)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            // Remembered with no keys, this lambda keeps the onEditProfileClicked instance from
            // first composition. If the caller passes a different MutableState later, taps still
            // go to the old one. The same rule holds for every keyless remember in this class.
            var onEditClick = composer.rememberedValue()
            if (onEditClick === Composer.Companion.getEmpty()) {
                onEditClick = { onEditProfileClicked.value = true }
                composer.updateRememberedValue(onEditClick)
            }
            composer.endReplaceGroup()
            // The 20dp size constrains the icon button's touch area as well as its visual size.
            IconButtonKt.IconButton(onEditClick as () -> Unit, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(dp20)), false, null, null, `ComposableSingletons$SettingsScreenKt`.INSTANCE.`getLambda_3$DISHHOMEGO_Android_App_v6_0_8049_8049__productionRelease`(), composer, 196662, 28)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            val email = subscriber.value?.email ?: ""
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
            val emailBaseStyle = composer.consume(TextKt.getLocalTextStyle())
            ComposerKt.sourceInformationMarkerEnd(composer)
            val style = TextStyle.`copy_p1EtxEg$default`(emailBaseStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, PlatformTextStyle(false), null, 0, 0, null, 16252927, null)
            val dp4 = 4f
            // Mask 13 = start + end + bottom defaulted, so only the 4dp top gap separates the
            // email from the name row.
            TextKt.Text__4IGK_g(email, PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, 0.0f, Dp.constructor_impl(dp4), 0.0f, 0.0f, 13, null), Color.Companion.getGray_0d7_KjU(), TextUnitKt.getSp(12), null, null, null, 0L, null, null, TextUnitKt.getSp(12), 0, false, 0, 0, null, style, composer, 3504, 6, 64496)
            // The delete-account link is added only for the master profile; for others this group
            // is empty.
            composer.startReplaceGroup(985139213)
            ComposerKt.sourceInformation(composer, "282@12566L39,289@12994L39,280@12459L746")
            if (isMaster) {
                val deleteAccount = StringResources_androidKt.stringResource(R.string.delete_account, composer, 0)
                // The SpanStyle makes the link white, bold and underlined; the 14sp size comes
                // from deleteAccountStyle below.
                val deleteAccountText = AnnotatedStringKt.`AnnotatedString$default`(deleteAccount, SpanStyle(Color.Companion.getWhite_0d7_KjU(), 0L, FontWeight.Companion.getBold(), null, null, null, null, 0L, null, null, null, 0L, TextDecoration.Companion.getUnderline(), null, null, null, 61434, null), null, 4, null)
                val deleteAccountStyle = TextStyle(0L, TextUnitKt.getSp(14), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null)
                // Mask 13 again: only an 8dp top gap above the link.
                val modifier15 = PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, 0.0f, Dp.constructor_impl(dp8), 0.0f, 0.0f, 13, null)
                composer.startReplaceGroup(985156933)
                ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
                var onDeleteAccountClick = composer.rememberedValue()
                if (onDeleteAccountClick === Composer.Companion.getEmpty()) {
                    // ClickableText passes the tapped character offset. It is ignored, so a tap
                    // anywhere on the text opens the delete-account sheet.
                    onDeleteAccountClick = { _: Int -> onDeleteAccountClicked.value = true }
                    composer.updateRememberedValue(onDeleteAccountClick)
                }
                composer.endReplaceGroup()
                // Only raises the flag; the confirmation sheet near the end of invoke does the
                // work.
                ClickableTextKt.ClickableText_4YKlhWE(deleteAccountText, modifier15, deleteAccountStyle, false, 0, 0, null, onDeleteAccountClick as (Int) -> Unit, composer, 12583344, 120)
            }
            composer.endReplaceGroup()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            // The change-password block is added only for the master profile; for others the row
            // contains just the weighted column.
            composer.startReplaceGroup(-1760212731)
            ComposerKt.sourceInformation(composer, "297@13379L93,296@13313L1065")
            if (isMaster) {
                composer.startReplaceGroup(-1760210404)
                ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
                var onChangePasswordClick = composer.rememberedValue()
                if (onChangePasswordClick === Composer.Companion.getEmpty()) {
                    onChangePasswordClick = { onChangePassword.value = true }
                    composer.updateRememberedValue(onChangePasswordClick)
                }
                composer.endReplaceGroup()
                // The clickable sits on the whole column, so the lock icon and the label share one
                // tap target.
                val modifier16 = ClickableKt.`clickable_oSLSa3U$default`(Modifier.Companion, false, null, null, null, onChangePasswordClick as () -> Unit, 15, null)
                ComposerKt.sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
                // Content is centred both ways, stacking the icon over the label.
                val policy5 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(), Alignment.Companion.getCenterHorizontally(), composer, 54)
                ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
                val hashCode5 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap5 = composer.getCurrentCompositionLocalMap()
                val modifier17 = ComposedModifierKt.materializeModifier(composer, modifier16)
                val constructor5 = ComposeUiNode.Companion.getConstructor()
                ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
                if (composer.getApplier() !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor5)
                } else {
                    composer.useNode()
                }
                val composer6 = Updater.constructor_impl(composer)
                Updater.set_impl_2(composer6, policy5, ComposeUiNode.Companion.getSetMeasurePolicy())
                Updater.set_impl_2(composer6, currentCompositionLocalMap5, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
                val setCompositeKeyHash5 = ComposeUiNode.Companion.getSetCompositeKeyHash()
                if (composer6.getInserting() || composer6.rememberedValue() != hashCode5) {
                    composer6.updateRememberedValue(hashCode5)
                    composer6.apply(hashCode5, setCompositeKeyHash5)
                }
                Updater.set_impl_2(composer6, modifier17, ComposeUiNode.Companion.getSetModifier())
                ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
                ComposerKt.sourceInformationMarkerStart(composer, 475793028, "C304@13743L34,303@13679L303,309@14011L28,*311@14113L31,310@14068L284:SettingsScreen.kt#vcg1kw")
                IconKt.Icon_ww6aTOc(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_lock, composer, 6), null, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(dp20)), Color.Companion.getGray_0d7_KjU(), composer, 3504, 0)
                SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier.Companion, Dp.constructor_impl(dp4)), composer, 6)
                val changeText = StringResources_androidKt.stringResource(R.string.change, composer, 0).uppercase(Locale.ROOT)
                TextKt.Text__4IGK_g(changeText, null, Color.Companion.getGray_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
                composer.endNode()
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
                ComposerKt.sourceInformationMarkerEnd(composer)
            }
            composer.endReplaceGroup()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            // Closes the profiles section with 15dp before the App Settings header.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(dp15)), composer, 6)
        }
        // The App Settings section below is always composed, whether logged in or not.
        composer.endReplaceGroup()
        // The header box repeats the profiles header styling: a full-width block background with
        // the title inset start 20, top/bottom 12.
        val modifier2 = BackgroundKt.`background_bw27NRU$default`(SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), ColorKt.getBlack6(), null, 2, null)
        ComposerKt.sourceInformationMarkerStart(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
        val policy1 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false)
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val hashCode1 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val currentCompositionLocalMap1 = composer.getCurrentCompositionLocalMap()
        val modifier3 = ComposedModifierKt.materializeModifier(composer, modifier2)
        val constructor1 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor1)
        } else {
            composer.useNode()
        }
        val composer2 = Updater.constructor_impl(composer)
        Updater.set_impl_2(composer2, policy1, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(composer2, currentCompositionLocalMap1, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash1 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (composer2.getInserting() || composer2.rememberedValue() != hashCode1) {
            composer2.updateRememberedValue(hashCode1)
            composer2.apply(hashCode1, setCompositeKeyHash1)
        }
        Updater.set_impl_2(composer2, modifier3, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(composer, 1269325993, "C*327@14682L37,326@14656L315:SettingsScreen.kt#vcg1kw")
        val appSettingsTitle = StringResources_androidKt.stringResource(R.string.app_settings, composer, 0).uppercase(Locale.ROOT)
        val dp20 = 20f
        val dp12 = 12f
        TextKt.Text__4IGK_g(appSettingsTitle, PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, Dp.constructor_impl(dp20), Dp.constructor_impl(dp12), 0.0f, Dp.constructor_impl(dp12), 4, null), Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 131024)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Every settings row uses 20dp horizontal and 12dp vertical padding; the dividers between
        // rows indent by the same 20dp.
        val modifier6 = PaddingKt.padding_VpY3zN4(SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), Dp.constructor_impl(dp20), Dp.constructor_impl(dp12))
        ComposerKt.sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
        val policy2 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 48)
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val hashCode2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap()
        val modifier7 = ComposedModifierKt.materializeModifier(composer, modifier6)
        val constructor2 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor2)
        } else {
            composer.useNode()
        }
        val composer3 = Updater.constructor_impl(composer)
        Updater.set_impl_2(composer3, policy2, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(composer3, currentCompositionLocalMap2, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash2 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (composer3.getInserting() || composer3.rememberedValue() != hashCode2) {
            composer3.updateRememberedValue(hashCode2)
            composer3.apply(hashCode2, setCompositeKeyHash2)
        }
        Updater.set_impl_2(composer3, modifier7, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
        val scope2 = RowScopeInstance.INSTANCE as RowScope
        ComposerKt.sourceInformationMarkerStart(composer, 1269962206, "C342@15271L569,359@16067L290,358@15971L50,356@15857L572:SettingsScreen.kt#vcg1kw")
        // Weight 1 lets the texts take the free width so the switch stays pinned at the end of the
        // row.
        val modifier8 = RowScope.`weight$default`(scope2, Modifier.Companion, 1.0f, false, 2, null)
        ComposerKt.sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
        val policy3 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0)
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val hashCode3 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap()
        val modifier9 = ComposedModifierKt.materializeModifier(composer, modifier8)
        val constructor3 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor3)
        } else {
            composer.useNode()
        }
        val composer4 = Updater.constructor_impl(composer)
        Updater.set_impl_2(composer4, policy3, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(composer4, currentCompositionLocalMap3, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash3 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (composer4.getInserting() || composer4.rememberedValue() != hashCode3) {
            composer4.updateRememberedValue(hashCode3)
            composer4.apply(hashCode3, setCompositeKeyHash3)
        }
        Updater.set_impl_2(composer4, modifier9, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(composer, 477416560, "C344@15351L48,343@15321L245,350@15617L41,349@15587L235:SettingsScreen.kt#vcg1kw")
        TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.download_over_wifi_only, composer, 0), null, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(14), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
        TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.save_mobile_data, composer, 0), null, Color.Companion.getGray_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Read once per composition. The switch shows whatever value the view model holds when
        // this runs.
        val downloadOverWifi = subscriberViewModel.downloadOverWifi
        // Only the checked thumb, checked track (at 40% alpha), unchecked thumb and unchecked
        // track are set; every 0L slot keeps the Material default.
        val colors = SwitchDefaults.INSTANCE.colors_V1nXRL4(androidx.compose.ui.graphics.ColorKt.Color(4293729316L), ViewUtilsKt.withAlpha_DxMtmZc(androidx.compose.ui.graphics.ColorKt.Color(4294739590L), 0.4f), 0L, 0L, Color.Companion.getGray_0d7_KjU(), Color.Companion.getDarkGray_0d7_KjU(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 221190, SwitchDefaults.`$stable` shl 18, 65484)
        // Scale changes only the drawing. The switch still measures and takes touch input at full
        // size, so row height is unchanged.
        val modifier10 = ScaleKt.scale(Modifier.Companion, 0.75f)
        composer.startReplaceGroup(-1760127503)
        ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
        // Keyed on the view model instance, so the callback always writes to the current model.
        val wifiModelChanged = composer.changedInstance(subscriberViewModel)
        var onWifiChange = composer.rememberedValue()
        if (wifiModelChanged || onWifiChange === Composer.Companion.getEmpty()) {
            onWifiChange = { enabled: Boolean -> subscriberViewModel.updateDownloadOverWifi(enabled) }
            composer.updateRememberedValue(onWifiChange)
        }
        composer.endReplaceGroup()
        SwitchKt.Switch(downloadOverWifi, onWifiChange as (Boolean) -> Unit, modifier10, null, false, colors, null, composer, 384, 88)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // Mask 2 means vertical is default 0: 20dp indent on both sides and no vertical gap.
        DividerKt.Divider_9IZ8Weo(PaddingKt.`padding_VpY3zN4$default`(Modifier.Companion, Dp.constructor_impl(dp20), 0.0f, 2, null), 0.0f, Color.Companion.getDarkGray_0d7_KjU(), composer, 390, 2)
        val modifier12 = PaddingKt.padding_VpY3zN4(SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null), Dp.constructor_impl(dp20), Dp.constructor_impl(dp12))
        ComposerKt.sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
        val policy4 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 48)
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val hashCode4 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val currentCompositionLocalMap4 = composer.getCurrentCompositionLocalMap()
        val modifier13 = ComposedModifierKt.materializeModifier(composer, modifier12)
        val constructor4 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor4)
        } else {
            composer.useNode()
        }
        val composer5 = Updater.constructor_impl(composer)
        Updater.set_impl_2(composer5, policy4, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(composer5, currentCompositionLocalMap4, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash4 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (composer5.getInserting() || composer5.rememberedValue() != hashCode4) {
            composer5.updateRememberedValue(hashCode4)
            composer5.apply(hashCode4, setCompositeKeyHash4)
        }
        Updater.set_impl_2(composer5, modifier13, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
        val scope4 = RowScopeInstance.INSTANCE as RowScope
        ComposerKt.sourceInformationMarkerStart(composer, 1271471565, "C375@16778L590,387@17385L1016:SettingsScreen.kt#vcg1kw")
        val modifier14 = RowScope.`weight$default`(scope4, Modifier.Companion, 1.0f, false, 2, null)
        ComposerKt.sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
        val policy5 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0)
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val hashCode5 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val currentCompositionLocalMap5 = composer.getCurrentCompositionLocalMap()
        val modifier15 = ComposedModifierKt.materializeModifier(composer, modifier14)
        val constructor5 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor5)
        } else {
            composer.useNode()
        }
        val composer6 = Updater.constructor_impl(composer)
        Updater.set_impl_2(composer6, policy5, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(composer6, currentCompositionLocalMap5, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash5 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (composer6.getInserting() || composer6.rememberedValue() != hashCode5) {
            composer6.updateRememberedValue(hashCode5)
            composer6.apply(hashCode5, setCompositeKeyHash5)
        }
        Updater.set_impl_2(composer6, modifier15, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(composer, 478912155, "C377@16865L41,376@16828L197,381@17076L182,380@17046L304:SettingsScreen.kt#vcg1kw")
        TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.download_quality, composer, 0), null, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(14), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
        // The free-space figure is read from device storage on every recomposition, so it updates
        // as the screen recomposes, not live.
        TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.free_space, arrayOf<Any>(DeviceUtilsKt.readableFileSize(DeviceUtilsKt.getAvailableInternalMemoryInByte()).toString()), composer, 0), null, Color.Companion.getGray_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
        // Top alignment with no modifier keeps the quality label and arrow together at their
        // natural size.
        val policy6 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), composer, 0)
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
        val hashCode6 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val currentCompositionLocalMap6 = composer.getCurrentCompositionLocalMap()
        val modifier17 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion)
        val constructor6 = ComposeUiNode.Companion.getConstructor()
        ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
        if (composer.getApplier() !is Applier<*>) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor6)
        } else {
            composer.useNode()
        }
        val composer7 = Updater.constructor_impl(composer)
        Updater.set_impl_2(composer7, policy6, ComposeUiNode.Companion.getSetMeasurePolicy())
        Updater.set_impl_2(composer7, currentCompositionLocalMap6, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
        val setCompositeKeyHash6 = ComposeUiNode.Companion.getSetCompositeKeyHash()
        if (composer7.getInserting() || composer7.rememberedValue() != hashCode6) {
            composer7.updateRememberedValue(hashCode6)
            composer7.apply(hashCode6, setCompositeKeyHash6)
        }
        Updater.set_impl_2(composer7, modifier17, ComposeUiNode.Companion.getSetModifier())
        ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
        ComposerKt.sourceInformationMarkerStart(composer, 479504441, "C388@17411L545,406@18268L93,400@17977L406:SettingsScreen.kt#vcg1kw")
        // A null quality becomes "", which falls through to the medium label.
        val downloadQuality = subscriberViewModel.downloadQuality ?: ""
        val qualityLabel: String
        // The match is exact and case-sensitive. Only "LOW" and "HIGH" get their own labels; any
        // other value, including "low" or "", shows medium.
        if (downloadQuality == "LOW") {
            // Each branch has its own replace group, so switching quality swaps the stringResource
            // slot cleanly instead of reusing another branch's slot.
            composer.startReplaceGroup(985302586)
            ComposerKt.sourceInformation(composer, "390@17546L28")
            qualityLabel = StringResources_androidKt.stringResource(R.string.low, composer, 0)
            composer.endReplaceGroup()
        } else if (downloadQuality == "HIGH") {
            composer.startReplaceGroup(985305339)
            ComposerKt.sourceInformation(composer, "391@17632L29")
            qualityLabel = StringResources_androidKt.stringResource(R.string.high, composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(985307453)
            ComposerKt.sourceInformation(composer, "392@17698L31")
            qualityLabel = StringResources_androidKt.stringResource(R.string.medium, composer, 0)
            composer.endReplaceGroup()
        }
        // White at 70% alpha sets the current value apart from the white titles and the gray
        // captions.
        TextKt.Text__4IGK_g(qualityLabel, null, ViewUtilsKt.withAlpha_DxMtmZc(ColorKt.getWhite(), 0.7f), TextUnitKt.getSp(12), null, FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
        val keyboardArrowDown = KeyboardArrowDownKt.getKeyboardArrowDown(Icons.INSTANCE.getDefault())
        // Mask 14 = top, end and bottom defaulted, leaving only a 2dp start gap between the label
        // and the arrow.
        val modifier18 = PaddingKt.`padding_qDBjuR0$default`(Modifier.Companion, Dp.constructor_impl(2f), 0.0f, 0.0f, 0.0f, 14, null)
        composer.startReplaceGroup(985325755)
        ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
        var onQualityClick = composer.rememberedValue()
        if (onQualityClick === Composer.Companion.getEmpty()) {
            onQualityClick = { onQualityClicked.value = true }
            composer.updateRememberedValue(onQualityClick)
        }
        composer.endReplaceGroup()
        // Only the arrow icon is clickable; tapping the label or the rest of the row does nothing.
        IconKt.Icon_ww6aTOc(keyboardArrowDown, null, ClickableKt.`clickable_oSLSa3U$default`(modifier18, false, null, null, null, onQualityClick as () -> Unit, 15, null), Color.Companion.getGray_0d7_KjU(), composer, 3120, 0)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        DividerKt.Divider_9IZ8Weo(PaddingKt.`padding_VpY3zN4$default`(Modifier.Companion, Dp.constructor_impl(dp20), 0.0f, 2, null), 0.0f, Color.Companion.getDarkGray_0d7_KjU(), composer, 390, 2)
        composer.startReplaceGroup(313961386)
        ComposerKt.sourceInformation(composer, "418@18677L110,415@18568L1042,440@19628L80,444@19845L104,441@19725L1039,464@20781L41")
        // Parental control and My Devices appear only for a logged-in master profile. The 60dp
        // bottom spacer is inside this branch too, so other users get no extra space at the end of
        // the list.
        if (isLoggedIn && isMaster) {
            val modifier19 = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
            composer.startReplaceGroup(313964142)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            // Keyed on the NavController instance, so taps always navigate with the current
            // controller.
            val parentalNavChanged = composer.changedInstance(navController)
            var onParentalControlClick = composer.rememberedValue()
            if (parentalNavChanged || onParentalControlClick === Composer.Companion.getEmpty()) {
                onParentalControlClick = { navController.navigate(Route.ParentalControl.create()) }
                composer.updateRememberedValue(onParentalControlClick)
            }
            composer.endReplaceGroup()
            // Clickable is applied before padding, so the full-width padded row is the tap target,
            // not just the text.
            val modifier20 = ClickableKt.`clickable_oSLSa3U$default`(modifier19, false, null, null, null, onParentalControlClick as () -> Unit, 15, null)
            val modifier21 = PaddingKt.padding_VpY3zN4(modifier20, Dp.constructor_impl(dp20), Dp.constructor_impl(dp12))
            ComposerKt.sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            val policy7 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 48)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val hashCode7 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap7 = composer.getCurrentCompositionLocalMap()
            val modifier22 = ComposedModifierKt.materializeModifier(composer, modifier21)
            val constructor7 = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor7)
            } else {
                composer.useNode()
            }
            val composer8 = Updater.constructor_impl(composer)
            Updater.set_impl_2(composer8, policy7, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl_2(composer8, currentCompositionLocalMap7, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash7 = ComposeUiNode.Companion.getSetCompositeKeyHash()
            if (composer8.getInserting() || composer8.rememberedValue() != hashCode7) {
                composer8.updateRememberedValue(hashCode7)
                composer8.apply(hashCode7, setCompositeKeyHash7)
            }
            Updater.set_impl_2(composer8, modifier22, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val scope7 = RowScopeInstance.INSTANCE as RowScope
            ComposerKt.sourceInformationMarkerStart(composer, 1273612115, "C424@18967L625:SettingsScreen.kt#vcg1kw")
            val modifier23 = RowScope.`weight$default`(scope7, Modifier.Companion, 1.0f, false, 2, null)
            ComposerKt.sourceInformationMarkerStart(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            val policy8 = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val hashCode8 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap8 = composer.getCurrentCompositionLocalMap()
            val modifier24 = ComposedModifierKt.materializeModifier(composer, modifier23)
            val constructor8 = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor8)
            } else {
                composer.useNode()
            }
            val composer9 = Updater.constructor_impl(composer)
            Updater.set_impl_2(composer9, policy8, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl_2(composer9, currentCompositionLocalMap8, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash8 = ComposeUiNode.Companion.getSetCompositeKeyHash()
            if (composer9.getInserting() || composer9.rememberedValue() != hashCode8) {
                composer9.updateRememberedValue(hashCode8)
                composer9.apply(hashCode8, setCompositeKeyHash8)
            }
            Updater.set_impl_2(composer9, modifier24, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            ComposerKt.sourceInformationMarkerStart(composer, 481088448, "C426@19055L41,425@19021L258,432@19338L52,431@19304L266:SettingsScreen.kt#vcg1kw")
            TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.parental_control, composer, 0), null, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(14), null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
            TextKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.manage_viewing_restrictions, composer, 0), null, Color.Companion.getGray_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            DividerKt.Divider_9IZ8Weo(PaddingKt.`padding_VpY3zN4$default`(Modifier.Companion, Dp.constructor_impl(dp20), 0.0f, 2, null), 0.0f, Color.Companion.getDarkGray_0d7_KjU(), composer, 390, 2)
            val modifier25 = SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null)
            composer.startReplaceGroup(314001512)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            val devicesNavChanged = composer.changedInstance(navController)
            var onMyDevicesClick = composer.rememberedValue()
            if (devicesNavChanged || onMyDevicesClick === Composer.Companion.getEmpty()) {
                onMyDevicesClick = { navController.navigate(Route.MyDevices.create()) }
                composer.updateRememberedValue(onMyDevicesClick)
            }
            composer.endReplaceGroup()
            // Background is applied after clickable and before padding, so the block colour fills
            // the whole tappable row, including its insets.
            val modifier26 = BackgroundKt.`background_bw27NRU$default`(ClickableKt.`clickable_oSLSa3U$default`(modifier25, false, null, null, null, onMyDevicesClick as () -> Unit, 15, null), ColorKt.getBlack6(), null, 2, null)
            // Start 20 with 12 on the other three sides; the end inset keeps the forward arrow off
            // the screen edge.
            val modifier27 = PaddingKt.padding_qDBjuR0(modifier26, Dp.constructor_impl(dp20), Dp.constructor_impl(dp12), Dp.constructor_impl(dp12), Dp.constructor_impl(dp12))
            ComposerKt.sourceInformationMarkerStart(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // SpaceBetween puts the title at the start and the arrow at the end.
            val policy9 = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getCenterVertically(), composer, 54)
            ComposerKt.sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
            val hashCode9 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val currentCompositionLocalMap9 = composer.getCurrentCompositionLocalMap()
            val modifier28 = ComposedModifierKt.materializeModifier(composer, modifier27)
            val constructor9 = ComposeUiNode.Companion.getConstructor()
            ComposerKt.sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.getApplier() !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor9)
            } else {
                composer.useNode()
            }
            val composer10 = Updater.constructor_impl(composer)
            Updater.set_impl_2(composer10, policy9, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl_2(composer10, currentCompositionLocalMap9, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            val setCompositeKeyHash9 = ComposeUiNode.Companion.getSetCompositeKeyHash()
            if (composer10.getInserting() || composer10.rememberedValue() != hashCode9) {
                composer10.updateRememberedValue(hashCode9)
                composer10.apply(hashCode9, setCompositeKeyHash9)
            }
            Updater.set_impl_2(composer10, modifier28, ComposeUiNode.Companion.getSetModifier())
            ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            ComposerKt.sourceInformationMarkerStart(composer, 1274892384, "C*453@20299L34,452@20262L247,459@20586L43,458@20530L216:SettingsScreen.kt#vcg1kw")
            val myDeviceTitle = StringResources_androidKt.stringResource(R.string.my_device, composer, 0).uppercase(Locale.ROOT)
            TextKt.Text__4IGK_g(myDeviceTitle, null, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
            IconKt.Icon_ww6aTOc(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_arrow_forward, composer, 6), null, null, Color.Companion.getGray_0d7_KjU(), composer, 3120, 4)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endNode()
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            ComposerKt.sourceInformationMarkerEnd(composer)
            // Extra space at the end of the scroll content, so the last row can scroll clear of
            // anything drawn over the bottom of the screen.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(60f)), composer, 6)
        }
        composer.endReplaceGroup()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        composer.endNode()
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        ComposerKt.sourceInformationMarkerEnd(composer)
        // The overlays below are composed after the Column, so when one is shown it is emitted on
        // top of the settings content.
        composer.startReplaceGroup(-777859302)
        ComposerKt.sourceInformation(composer, "469@20953L160,472@21128L20,468@20901L289")
        // The edit sheet is present for as long as the flag is true. Its dismiss path starts the
        // update and clears the flag.
        if (onEditProfileClicked.value) {
            composer.startReplaceGroup(-777856351)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            // Rebuilt when the scope or model instance changes, so the update never runs in a
            // stale scope.
            val editChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(subscriberViewModel)
            var onEditDismiss = composer.rememberedValue()
            if (editChanged || onEditDismiss === Composer.Companion.getEmpty()) {
                onEditDismiss = { launchEditProfileUpdate(coroutineScope, onEditProfileClicked, subscriberViewModel) }
                composer.updateRememberedValue(onEditDismiss)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-777850891)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            var onEditSecondary = composer.rememberedValue()
            if (onEditSecondary === Composer.Companion.getEmpty()) {
                // The edit sheet takes a second callback that does nothing in edit mode; it is
                // remembered once so the sheet sees a stable instance.
                onEditSecondary = {}
                composer.updateRememberedValue(onEditSecondary)
            }
            composer.endReplaceGroup()
            // The edit path passes the loaded subscriber, and the add path below passes null. That
            // null is the only difference between the two sheets.
            ManageProfilesScreenKt.EditProfileBottomSheet(onEditDismiss as () -> Unit, onEditSecondary as () -> Unit, subscriber.value, null, null, composer, 48, 24)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-777847859)
        ComposerKt.sourceInformation(composer, "480@21306L159,484@21496L127,479@21254L405")
        // The add-profile sheet opens from the sticky header in the profiles row.
        if (onAddProfileClicked.value) {
            composer.startReplaceGroup(-777845056)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            val addChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(subscriberViewModel)
            var onAddDismiss = composer.rememberedValue()
            if (addChanged || onAddDismiss === Composer.Companion.getEmpty()) {
                onAddDismiss = { launchAddProfileUpdate(coroutineScope, onAddProfileClicked, subscriberViewModel) }
                composer.updateRememberedValue(onAddDismiss)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-777839008)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            var onSwitchToEdit = composer.rememberedValue()
            if (onSwitchToEdit === Composer.Companion.getEmpty()) {
                // Both flags change in the same event, so the next frame shows the edit sheet and
                // not the add sheet. Clearing add first means the two sheets are never both
                // requested after this call.
                onSwitchToEdit = {
                    onAddProfileClicked.value = false
                    onEditProfileClicked.value = true
                }
                composer.updateRememberedValue(onSwitchToEdit)
            }
            composer.endReplaceGroup()
            ManageProfilesScreenKt.EditProfileBottomSheet(onAddDismiss as () -> Unit, onSwitchToEdit as () -> Unit, null, null, null, composer, 432, 24)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-777832589)
        ComposerKt.sourceInformation(composer, "493@21776L63,503@22286L28,504@22349L27,494@21869L30,495@21926L325,492@21732L658")
        // A non-empty value opens the delete confirmation and is the value handed to
        // deleteProfile. The empty string means nothing is pending; cancel, success and failure
        // all reset it to "".
        if (onDeleteProfile.value.length > 0) {
            val deleteQuestion = StringResources_androidKt.stringResource(R.string.are_ou_sure_you_want_to_delete_profile, composer, 0)
            val yes = StringResources_androidKt.stringResource(R.string.yes, composer, 0)
            val no = StringResources_androidKt.stringResource(R.string.no, composer, 0)
            composer.startReplaceGroup(-777827169)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            var onDeleteCancel = composer.rememberedValue()
            if (onDeleteCancel === Composer.Companion.getEmpty()) {
                onDeleteCancel = { onDeleteProfile.value = "" }
                composer.updateRememberedValue(onDeleteCancel)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-777825050)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            // Keyed on model and context instances, because the confirm path uses both: the model
            // to delete and the context to show an error toast.
            val deleteChanged = composer.changedInstance(subscriberViewModel) or composer.changedInstance(context)
            var onDeleteConfirm = composer.rememberedValue()
            if (deleteChanged || onDeleteConfirm === Composer.Companion.getEmpty()) {
                onDeleteConfirm = { deleteSelectedProfile(subscriberViewModel, onDeleteProfile, context) }
                composer.updateRememberedValue(onDeleteConfirm)
            }
            composer.endReplaceGroup()
            // The cancel action clears the pending value, so the dialog closes without calling the
            // model.
            BottomSheetKt.ExitAppBottomSheet(deleteQuestion, yes, no, onDeleteCancel as () -> Unit, onDeleteConfirm as () -> Unit, false, null, composer, 3072, 96)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-777805644)
        ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
        // The error callback is rebuilt when the context instance changes, so toasts are never
        // shown on a stale context.
        val contextChanged = composer.changedInstance(context)
        var onSwitchError = composer.rememberedValue()
        if (contextChanged || onSwitchError === Composer.Companion.getEmpty()) {
            onSwitchError = { errorMsg: String -> ExtensionUtilKt.toast(context, errorMsg) }
            composer.updateRememberedValue(onSwitchError)
        }
        composer.endReplaceGroup()
        // The switch dialog is always composed and decides its own visibility from
        // isSwitchDialogVisible. Master status is an exact match on "MASTER"; any other value,
        // including null, passes false.
        LoginScreenKt.ShowSwitchDialog(isSwitchDialogVisible, selectedProfile, navController, subscriberViewModel, pageId, isProfileSheetVisible, onSwitchError as (String) -> Unit, isResetPinDialogVisible, resetPinSuccess, true, subscriberViewModel.profileType == "MASTER", composer, 918749238, 0, 0)
        composer.startReplaceGroup(-777799761)
        ComposerKt.sourceInformation(composer, "512@22791L62,512@22764L90")
        // The change-password sheet stays up until its dismiss callback clears the flag.
        if (onChangePassword.value) {
            composer.startReplaceGroup(-777797633)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            var onChangePasswordDismiss = composer.rememberedValue()
            if (onChangePasswordDismiss === Composer.Companion.getEmpty()) {
                onChangePasswordDismiss = { onChangePassword.value = false }
                composer.updateRememberedValue(onChangePasswordDismiss)
            }
            composer.endReplaceGroup()
            BottomSheetKt.ChangePassword(onChangePasswordDismiss as () -> Unit, null, composer, 6, 2)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-777794629)
        ComposerKt.sourceInformation(composer, "517@22947L357,517@22921L384")
        // The delete-account sheet reports one Boolean. The flag is cleared whichever way it
        // answers.
        if (onDeleteAccountClicked.value) {
            composer.startReplaceGroup(-777792346)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            // pageId is compared by equality, while the model and controller are compared by
            // instance; any of them changing rebuilds the result callback.
            val deleteAccountChanged = composer.changedInstance(subscriberViewModel) or composer.changedInstance(navController) or composer.changed(pageId)
            var onDeleteAccountResult = composer.rememberedValue()
            if (deleteAccountChanged || onDeleteAccountResult === Composer.Companion.getEmpty()) {
                onDeleteAccountResult = { confirmed: Boolean -> handleDeleteAccount(subscriberViewModel, onDeleteAccountClicked, navController, pageId, confirmed) }
                composer.updateRememberedValue(onDeleteAccountResult)
            }
            composer.endReplaceGroup()
            BottomSheetKt.DeleteAccount(onDeleteAccountResult as (Boolean) -> Unit, null, composer, 0, 2)
        }
        composer.endReplaceGroup()
        // A null quality is handed to the sheet as "", so the sheet sees an empty selection.
        if (onQualityClicked.value) {
            val currentQuality = subscriberViewModel.downloadQuality ?: ""
            composer.startReplaceGroup(-777776865)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            var onQualityDismiss = composer.rememberedValue()
            if (onQualityDismiss === Composer.Companion.getEmpty()) {
                onQualityDismiss = { onQualityClicked.value = false }
                composer.updateRememberedValue(onQualityDismiss)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-777774403)
            ComposerKt.sourceInformation(composer, "CC(remember):SettingsScreen.kt#9igjgp")
            val qualityModelChanged = composer.changedInstance(subscriberViewModel)
            var onQualitySelected = composer.rememberedValue()
            if (qualityModelChanged || onQualitySelected === Composer.Companion.getEmpty()) {
                // The choice is stored on the model before the sheet closes, so the label above
                // already shows the new value when this block next recomposes.
                onQualitySelected = { quality: String ->
                    subscriberViewModel.updateDownloadQuality(quality)
                    onQualityClicked.value = false
                }
                composer.updateRememberedValue(onQualitySelected)
            }
            composer.endReplaceGroup()
            BottomSheetKt.QualityBottomSheet(currentQuality, onQualityDismiss as () -> Unit, onQualitySelected as (String) -> Unit, null, composer, 48, 8)
        }
        // Matches the traceEventStart at the top of invoke; every return path after that start
        // must reach this.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }

    // Header entry for adding a profile is shown only to the account owner while profile slots remain
    private fun profilesRowContent(model: SubscriberViewModel, list: List<Profile>, profiles: State<List<Profile>>, subscriber: State<Subscriber?>, currentProfile: State<Profile?>, onAddProfileClicked: MutableState<Boolean>, selectedProfile: MutableState<Profile?>, isSwitchDialogVisible: MutableState<Boolean>, onDeleteProfile: MutableState<String>, lazyRow: LazyListScope) {
        // The add entry needs free slots, for example 3 profiles against a default count of 5. At
        // 5 or more it is left out. The count compared is the raw profile list, not the sorted
        // copy.
        if (profiles.value.size < model.defaultProfileCount()) {
            val subscriberId = subscriber.value?.subscriberId
            val profile = currentProfile.value
            // The subscriber id is compared with the current profile's id. Null on both sides also
            // counts as a match.
            if (subscriberId == profile?.profileId) {
                // A sticky header stays pinned at the row start while the profile items scroll
                // under it.
                LazyListScope.`stickyHeader$default`(lazyRow, null, null, ComposableLambdaKt.composableLambdaInstance(1974009254, true, `SettingsScreenKt$AppSettingsScreen$4$1$2$1$1`(onAddProfileClicked)), 3, null)
            }
        }
        val contentType = `SettingsScreenKt$AppSettingsScreen$4$invoke$lambda$34$lambda$6$lambda$5$$inlined$items$default$1`.INSTANCE
        // One item per sorted profile with a null key, so items are keyed by position. When the
        // sort order changes, per-item state follows the index, not the profile.
        lazyRow.items(list.size, null, `SettingsScreenKt$AppSettingsScreen$4$invoke$lambda$34$lambda$6$lambda$5$$inlined$items$default$3`(contentType, list), ComposableLambdaKt.composableLambdaInstance(802480018, true, `SettingsScreenKt$AppSettingsScreen$4$invoke$lambda$34$lambda$6$lambda$5$$inlined$items$default$4`(list, subscriber, currentProfile, selectedProfile, isSwitchDialogVisible, onDeleteProfile)))
    }

    /**
     * The update runs asynchronously, and the flag is cleared at once. The sheet closes without
     * waiting, and a failing update does not reopen it.
     */
    private fun launchEditProfileUpdate(scope: CoroutineScope, state: MutableState<Boolean>, model: SubscriberViewModel) {
        scope.launch(block = `SettingsScreenKt$AppSettingsScreen$4$2$1$1`(model, null) as suspend CoroutineScope.() -> Unit)
        state.value = false
    }

    /**
     * Same order as the edit path: the coroutine is only started, and the sheet closes before it
     * finishes.
     */
    private fun launchAddProfileUpdate(scope: CoroutineScope, state: MutableState<Boolean>, model: SubscriberViewModel) {
        scope.launch(block = `SettingsScreenKt$AppSettingsScreen$4$4$1$1`(model, null) as suspend CoroutineScope.() -> Unit)
        state.value = false
    }

    /**
     * The pending value is read when confirm is pressed. It is reset to "" on success and on
     * failure alike, so the dialog closes either way. On failure a toast shows the error reason,
     * or "" when no error is given.
     */
    private fun deleteSelectedProfile(model: SubscriberViewModel, state: MutableState<String>, context: Context) {
        model.deleteProfile(state.value, {
            state.value = ""
        }, { error: ApiError? ->
            ExtensionUtilKt.toast(context, error?.reason ?: "")
            state.value = ""
        })
    }

    /**
     * Confirming starts a logout and navigates home only from the logout callback. The flag is
     * cleared at once, so the sheet closes before the logout finishes. Declining only closes the
     * sheet.
     */
    private fun handleDeleteAccount(model: SubscriberViewModel, state: MutableState<Boolean>, controller: NavController, pageId: String, confirmed: Boolean) {
        if (confirmed) {
            model.logoutUser { navigateHome(controller, pageId) }
            state.value = false
        } else {
            state.value = false
        }
    }

    /**
     * Home is built from the pageId this screen was created with.
     */
    private fun navigateHome(controller: NavController, pageId: String) {
        controller.navigate(Route.Home.create(pageId))
    }
}
