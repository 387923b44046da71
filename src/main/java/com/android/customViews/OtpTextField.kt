/*
 * Draws a one-time-code entry as a row of digit boxes in the decoration box of a single text
 * field, which keeps the real text, the focus and the keyboard.
 */
package com.android.customViews

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One box per digit over a hidden text field. onValueChange gets the digits typed so far and
 * whether all `length` boxes are filled; input longer than `length` or with non-digits is dropped.
 */
@Composable
fun OtpTextField(
    modifier: Modifier = Modifier,
    value: String,
    length: Int,
    onValueChange: (String, Boolean) -> Unit
) {
    // A rejected edit is never forwarded. The field only shows the value the caller passes back,
    // so it stays unchanged. With length 4, "123" gives ("123", false), "1234" gives ("1234",
    // true), and both "12a" and a pasted "12345" are dropped.
    BasicTextField(
        modifier = modifier,
        value = value,
        onValueChange = {
            if (it.length <= length && it.all(Char::isDigit)) onValueChange(it, it.length == length)
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
                // Only the box at index value.length is outlined in white, marking the next digit
                // to type. When all boxes are full, none is highlighted.
                repeat(length) { index ->
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .border(
                                1.dp,
                                if (index == value.length) Color.White else Color.Gray,
                                RoundedCornerShape(6.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Boxes not yet typed show "". The NumberPassword option only picks the
                        // keyboard, so the boxes show the digits in the clear.
                        Text(text = value.getOrNull(index)?.toString() ?: "", color = Color.White, fontSize = 18.sp)
                    }
                }
            }
        }
    )
}
