package org.evmero.pnlibrary.api

import java.time.Duration
import java.util.UUID
import net.kyori.adventure.sound.Sound
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextComponent
import org.evmero.pnlibrary.api.actions.Action
import org.evmero.pnlibrary.api.actions.ActionContext
import org.evmero.pnlibrary.api.actions.ActionTarget
import org.evmero.pnlibrary.api.audiences.Delivery
import org.evmero.pnlibrary.api.audiences.ItemQuery
import org.evmero.pnlibrary.api.audiences.LibraryAudience
import org.evmero.pnlibrary.api.audiences.LibraryPlayer
import org.evmero.pnlibrary.api.audiences.PlayerEffect
import org.evmero.pnlibrary.api.audiences.PlayerParticle
import org.evmero.pnlibrary.api.checks.Requirement
import org.evmero.pnlibrary.api.commands.CommandSender
import org.evmero.pnlibrary.api.logging.PnLogger
import org.evmero.pnlibrary.api.text.ComponentSerializerType

/** A player that records what reaches it. */
class TestPlayer(
    override val name: String = "alex",
    private val permissions: Set<String> = emptySet(),
    private val items: Int? = null,
    private val xp: Double? = null,
    private val distance: Double? = null,
) : LibraryPlayer {
    override val uniqueId: UUID = UUID.nameUUIDFromBytes(name.toByteArray())
    val received = mutableListOf<String>()

    override fun hasPermission(permission: String) = permission in permissions
    override fun sendMessage(text: Component) { received += "msg:" + (text as TextComponent).content() }
    override fun actionBar(text: Component) { received += "bar:" + (text as TextComponent).content() }
    override fun playSound(sound: Sound): Delivery { received += "sound:" + sound.name().asString(); return Delivery.Delivered }
    override fun showTitle(title: Component, subtitle: Component, fadeIn: Duration, stay: Duration, fadeOut: Duration): Delivery {
        received += "title:" + (title as TextComponent).content(); return Delivery.Delivered
    }
    override fun applyEffect(effect: PlayerEffect): Delivery { received += "effect:${effect.type}"; return Delivery.Delivered }
    override fun spawnParticle(particle: PlayerParticle): Delivery { received += "particle:${particle.type}"; return Delivery.Delivered }
    override fun runCommand(command: String, asConsole: Boolean): Delivery { received += "cmd:$asConsole:$command"; return Delivery.Delivered }
    override fun countItems(query: ItemQuery) = items
    override fun experience(asLevels: Boolean) = xp
    override fun distanceTo(world: String, x: Double, y: Double, z: Double) = distance
}

/** A command sender that keeps what it is sent. */
class TestSender(private val console: Boolean) : CommandSender {
    val sent = mutableListOf<Component>()
    override val supportsInteraction = !console
    override fun isConsole() = console
    override fun send(message: Component) { sent += message }
}

/** A context that runs actions in order, as the runtime does, and keeps scheduled ones aside. */
class TestContext(
    override val player: TestPlayer = TestPlayer(),
    private val values: Map<String, Any?> = emptyMap(),
    private val requirements: Map<String, Requirement> = emptyMap(),
) : ActionContext {
    val warnings = mutableListOf<String>()
    val infos = mutableListOf<String>()
    val scheduled = mutableListOf<Pair<Duration, List<Action>>>()
    val templates = mutableListOf<String>()
    private var stopped = false

    override val logger = object : PnLogger {
        override fun info(message: String) { infos += message }
        override fun warning(message: String) { warnings += message }
    }

    override fun read(expression: String): Any? = values[expression]
    override fun textOf(expression: String): String = values[expression]?.toString() ?: expression
    override fun value(name: String): Any? = values[name]
    override fun requirement(name: String): Requirement? = requirements[name]
    override fun requirementNames(): Set<String> = requirements.keys
    override fun target(target: ActionTarget): LibraryAudience = player
    override fun component(text: String, serializerType: ComponentSerializerType?): Component = Component.text(text)
    override fun execute(actions: List<Action>) {
        for (action in actions) {
            if (stopped) return
            action.execute(this)
        }
    }
    override fun schedule(delay: Duration, actions: List<Action>) { scheduled += delay to actions }
    override fun stop() { stopped = true }
    override fun runTemplate(name: String) { templates += name }
}
