/*
 * Defines the single-method contract that every configured action implements, and registers its
 * fifteen built-in implementations for polymorphic config reading. A config node picks its
 * implementation through the "type" key, by either the listed name or any alias. ActionText and
 * ActionNode are named as the classes for an action's text form and node form.
 */
package org.evmero.pnlibrary.api.actions

import org.evmero.pnlibrary.api.actions.builtin.ActionBarAction
import org.evmero.pnlibrary.api.actions.builtin.CommandAction
import org.evmero.pnlibrary.api.actions.builtin.DelayAction
import org.evmero.pnlibrary.api.actions.builtin.EffectAction
import org.evmero.pnlibrary.api.actions.builtin.GroupAction
import org.evmero.pnlibrary.api.actions.builtin.IfAction
import org.evmero.pnlibrary.api.actions.builtin.LogAction
import org.evmero.pnlibrary.api.actions.builtin.MessageAction
import org.evmero.pnlibrary.api.actions.builtin.ParticleAction
import org.evmero.pnlibrary.api.actions.builtin.RepeatAction
import org.evmero.pnlibrary.api.actions.builtin.RequireAction
import org.evmero.pnlibrary.api.actions.builtin.RunAction
import org.evmero.pnlibrary.api.actions.builtin.SoundAction
import org.evmero.pnlibrary.api.actions.builtin.StopAction
import org.evmero.pnlibrary.api.actions.builtin.TitleAction
import org.evmero.pnlibrary.api.actions.internal.ActionNode
import org.evmero.pnlibrary.api.actions.internal.ActionText
import org.evmero.pnlibrary.api.config.ConfigNodeForm
import org.evmero.pnlibrary.api.config.ConfigPolymorphic
import org.evmero.pnlibrary.api.config.ConfigTextForm
import org.evmero.pnlibrary.api.config.ConfigType
import org.evmero.pnlibrary.api.config.ConfigTypes

/**
 * A node with type "wait" resolves to DelayAction through its alias. Every name and alias in this
 * table is distinct, so each key maps to exactly one class.
 */
@ConfigPolymorphic(discriminator = "type")
@ConfigTextForm(ActionText::class)
@ConfigNodeForm(ActionNode::class)
@ConfigTypes(
    ConfigType(type = MessageAction::class, name = "message", aliases = ["messages", "msg"]),
    ConfigType(type = ActionBarAction::class, name = "actionbar", aliases = ["action-bar"]),
    ConfigType(type = TitleAction::class, name = "title"),
    ConfigType(type = SoundAction::class, name = "sound"),
    ConfigType(type = CommandAction::class, name = "command", aliases = ["cmd"]),
    ConfigType(type = LogAction::class, name = "log"),
    ConfigType(type = EffectAction::class, name = "effect", aliases = ["potion-effect"]),
    ConfigType(type = ParticleAction::class, name = "particle", aliases = ["particles"]),
    ConfigType(type = DelayAction::class, name = "delay", aliases = ["wait", "pause", "later"]),
    ConfigType(type = IfAction::class, name = "if", aliases = ["when"]),
    ConfigType(type = RequireAction::class, name = "require"),
    ConfigType(type = RepeatAction::class, name = "repeat"),
    ConfigType(type = GroupAction::class, name = "group", aliases = ["sequence"]),
    ConfigType(type = RunAction::class, name = "run", aliases = ["template"]),
    ConfigType(type = StopAction::class, name = "stop", aliases = ["return"]),
)
/**
 * Control-flow kinds such as if, repeat, group and stop are registered beside effect kinds like
 * sound or title, so all of them share this one entry point.
 */
interface Action {
    /**
     * Returns Unit, so an action can pass on any outcome only through the context or through side
     * effects.
     */
    fun execute(context: ActionContext)
}
