/*
 * Photo action choices, each pairing a code value with its on-screen label.
 */
package com.cyvaza.havefun.usercenter.widget.photoview

enum class LibUserPhotoOptionEnum(
  val value: String,
  val content: String
) {
  AVATAR("4", "设置为头像"),
  DELETE("3", "删除")
}
