/*
 * Data holder for one sent red-packet list entry, with Double amounts, Int codes and times, and a
 * Long time.
 */
package com.wellador.base.component.model

/**
 * All sixteen constructor properties are mutable and take part in equals, hashCode and copy.
 */
data class RedListItemSend(var _id:String,

var over:Double,

var count:Int,

var status:Int,

var userId:String,

var receiveCount:Int,

var greetings:String,

var sendTime:Int,

var money:Double,

var userName:String,

var outTime:Int,

var type:Int,

var time:Long,

var sendName:String,

var redId:String,

var toUserId:String)
