/*
 * Relays permission request results to observers by request code; next pushes each result into a
 * PublishSubject, so only subscribers already attached to activityResult receive it, filtered to
 * their code and with the code dropped.
 */
package ru.valdazo.ticktime.service

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RequestPermissionsResultService @Inject constructor() {

    private val resultSubject: Subject<Triple<Int, Array<String>, IntArray>> = PublishSubject.create()

    fun next(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        resultSubject.onNext(Triple(requestCode, permissions, grantResults))
    }

    fun activityResult(
        requestCode: Int
    ): Observable<Pair<Array<String>, IntArray>> = resultSubject
        .filter { it.first == requestCode }
        .map { it.second to it.third }
        .hide()

}
