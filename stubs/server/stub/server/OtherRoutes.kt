/*
 * Stand-in for the app's HTTP backend: the FriendService endpoints (user search, report) and the
 * OtherService notice list.
 */
package stub.server

fun otherRoutes(server: BackendServer) = with(server) {
    route("nearby/user", Access.SIGNED) {
        val (index, size) = paging(20)
        val word = opt("nickname")
        backend.users.values
            .filter { it !== user && (word == null || it.nickname.contains(word) || it.phone == word) }
            .drop(index * size).take(size)
            .map { mapOf("userId" to it.userId, "nickname" to it.nickname) }
    }
    route("user/report", Access.SIGNED) {
        backend.reports += params.unsigned() + ("userId" to user.userId)
        null
    }
    route("api/login/notice", Access.TOKEN) {
        val size = opt("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        backend.notices.reversed().take(size).map {
            val seen = !user.seenNotices.add(it.id)
            mapOf(
                "id" to it.id.toInt(), "title" to it.title, "content" to it.content, "img" to it.img, "source" to it.source,
                "createTime" to it.createTime, "isLook" to if (seen) 1 else 0
            )
        }
    }
}
