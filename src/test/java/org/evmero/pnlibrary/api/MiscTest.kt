package org.evmero.pnlibrary.api

import java.net.URI
import java.nio.file.Path
import java.time.Duration
import java.util.function.Consumer
import java.util.function.Supplier
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import net.kyori.adventure.key.Key
import net.kyori.adventure.sound.Sound
import net.kyori.adventure.text.Component
import org.evmero.pnlibrary.api.audiences.Delivery
import org.evmero.pnlibrary.api.audiences.LibraryAudience
import org.evmero.pnlibrary.api.audiences.LibraryPlayer
import org.evmero.pnlibrary.api.commands.CommandContext
import org.evmero.pnlibrary.api.commands.CommandDefinition
import org.evmero.pnlibrary.api.commands.CommandErrorHandler
import org.evmero.pnlibrary.api.commands.CommandRegistration
import org.evmero.pnlibrary.api.commands.InvalidArgument
import org.evmero.pnlibrary.api.dependencies.DependencyBuilder
import org.evmero.pnlibrary.api.dependencies.DownloadPolicy
import org.evmero.pnlibrary.api.dependencies.VersionConstraint
import org.evmero.pnlibrary.api.downloads.DownloadDestination
import org.evmero.pnlibrary.api.downloads.DownloadSnapshot
import org.evmero.pnlibrary.api.downloads.DownloadState
import org.evmero.pnlibrary.api.downloads.FileDownloads
import org.evmero.pnlibrary.api.metrics.MetricsCredentials
import org.evmero.pnlibrary.api.metrics.MetricsProvider
import org.evmero.pnlibrary.api.metrics.MetricsProviderConfiguration
import org.evmero.pnlibrary.api.placeholders.PlaceholderBuilder
import org.evmero.pnlibrary.api.placeholders.PlaceholderKey
import org.evmero.pnlibrary.api.placeholders.PlaceholderRegistration
import org.evmero.pnlibrary.api.placeholders.PlaceholderService
import org.evmero.pnlibrary.api.platform.PlatformType
import org.evmero.pnlibrary.api.plugin.ModuleContext
import org.evmero.pnlibrary.api.plugin.ModuleId
import org.evmero.pnlibrary.api.plugin.PluginId
import org.evmero.pnlibrary.api.plugin.PluginRegistration
import org.evmero.pnlibrary.api.remote.PlatformInfo
import org.evmero.pnlibrary.api.remote.RemotePolicySettings
import org.evmero.pnlibrary.api.remote.ServerInfo
import org.evmero.pnlibrary.api.security.SecretValue
import org.evmero.pnlibrary.api.tasks.TaskExecution
import org.evmero.pnlibrary.api.tasks.TaskId
import org.evmero.pnlibrary.api.updates.CatalogSource
import org.evmero.pnlibrary.api.updates.ProductId
import org.evmero.pnlibrary.api.updates.UpdateChannel
import org.evmero.pnlibrary.api.updates.UpdateSnapshot
import org.evmero.pnlibrary.api.updates.UpdateState
import org.evmero.pnlibrary.api.updates.backup.UpdateConfigurationBackup
import org.evmero.pnlibrary.api.updates.release.ArtifactDescriptor
import org.evmero.pnlibrary.api.updates.release.InstalledProduct
import org.evmero.pnlibrary.api.updates.release.ReleaseSummary
import org.evmero.pnlibrary.api.version.ApiVersionRange
import org.evmero.pnlibrary.api.version.SemanticVersion
import org.evmero.pnlibrary.common.minecraft.MinecraftVersion
import org.evmero.pnlibrary.common.minecraft.MinecraftVersionInfo

class MiscTest {
    private val sha = "ab".repeat(32)

    @Test
    fun dynamicAudiencesResolveOnEveryDispatchAndCombineDeliveries() {
        val players = mutableListOf<LibraryPlayer>()
        val audience = LibraryAudience.dynamic(Supplier { players.toList() })
        val sound = Sound.sound(Key.key("a:b"), Sound.Source.MASTER, 1f, 1f)
        assertEquals(Delivery.Unsupported, audience.playSound(sound))
        val alex = TestPlayer("alex")
        players += alex
        audience.sendMessage(Component.text("hi"))
        assertEquals(Delivery.Delivered, audience.playSound(sound))
        assertEquals(listOf("msg:hi", "sound:a:b"), alex.received)
        val failed = Delivery.Failed(IllegalStateException())
        assertSame(failed, Delivery.combine(listOf(Delivery.Delivered, Delivery.Unsupported, failed)))
        assertEquals(Delivery.Unsupported, Delivery.combine(listOf(Delivery.Delivered, Delivery.Unsupported)))
    }

    @Test
    fun placeholderKeysAndTheNamedRegisterDelegateToTheKey() {
        assertFailsWith<IllegalArgumentException> { PlaceholderKey.of("Coins", Int::class.javaObjectType) }
        var seen: PlaceholderKey<*>? = null
        val service = stub<PlaceholderService> { method, args ->
            if (method.isDefault) Default else { seen = args[0] as PlaceholderKey<*>; null }
        }
        service.register("coins", Int::class.javaObjectType, Consumer<PlaceholderBuilder<Int>> {})
        assertEquals(PlaceholderKey("coins", Int::class.javaObjectType), seen)
    }

    @Test
    fun dependenciesAreDeclaredAndBadInputIsRejected() {
        val list = DependencyBuilder()
            .product("Economy") { it.minimumVersion("1.2.0").maximumVersionExclusive("2.0.0").github("owner", "economy") }
            .plugin("Vault", "1.7.0") { it.artifact("https://example.org/vault.jar", 10, sha).automaticDownload(true) }
            .build()
        assertEquals(ProductId.of("economy"), list[0].managed!!.product)
        assertEquals(VersionConstraint(SemanticVersion.parse("1.2.0"), maximumExclusive = SemanticVersion.parse("2.0.0")), list[0].managed!!.constraint)
        assertEquals(DownloadPolicy.AUTOMATIC, list[1].external!!.downloadPolicy)
        assertNull(list[1].managed)
        assertEquals("Minimum product version is required",
            assertFailsWith<IllegalArgumentException> { DependencyBuilder().product("x") { it.github("a", "b") } }.message)
        assertEquals("Duplicate plugin dependency: vault",
            assertFailsWith<IllegalArgumentException> {
                DependencyBuilder().plugin("Vault", "1.0.0") {}.plugin("vault", "1.0.0") {}
            }.message)
        assertEquals("External artifact must use HTTPS",
            assertFailsWith<IllegalArgumentException> { DependencyBuilder().plugin("a", "1.0.0") { it.url("http://x.org/a.jar") } }.message)
        assertEquals("External artifact SHA-256 must contain 64 hexadecimal characters",
            assertFailsWith<IllegalArgumentException> { DependencyBuilder().plugin("a", "1.0.0") { it.artifact("https://x.org/a.jar", 1, "x") } }.message)
        assertFailsWith<IllegalArgumentException> { DependencyBuilder().plugin("a", "1.0") {} }
    }

    @Test
    fun fileDownloadsAreDescribedAndReadBack() {
        val downloads = FileDownloads.builder().dataDirectory(Path.of("data/../data"))
            .file("Model") { it.url("https://example.org/files/model.bin").sha256(sha).destination(DownloadDestination.CACHE) }
            .build()
        val file = downloads.files.single()
        assertEquals("Model" to "model.bin", file.key to file.fileName)
        assertEquals(Path.of("data").toAbsolutePath(), downloads.dataDirectory)
        assertEquals(DownloadState.STAGED, DownloadSnapshot(file.key, DownloadState.STAGED).state)
        assertFailsWith<IllegalArgumentException> {
            FileDownloads.builder().file("a") { it.url("https://x.org/a") }.file("A") { it.url("https://x.org/b") }
        }
        assertFailsWith<IllegalArgumentException> { FileDownloads.builder().file("a") { it.url("https://x.org/") } }
        assertFailsWith<IllegalArgumentException> { FileDownloads.builder().build() }
    }

    @Test
    fun updateSourcesArtifactsAndSnapshots() {
        val source = CatalogSource("owner", "repo", "a1b2c3d", refType = CatalogSource.RefType.COMMIT)
        assertEquals("https://raw.githubusercontent.com/owner/repo/a1b2c3d/.pnlibrary/releases.json", source.rawUrl)
        assertFailsWith<IllegalArgumentException> { CatalogSource("owner", "repo", "a/../b") }
        val artifact = ArtifactDescriptor("app-1.2.jar", PlatformType.UNIVERSAL, 17, null, 5, sha, URI("https://x.org/app.jar"))
        assertTrue(artifact.supports(21) && artifact.matchesPlatform(PlatformType.PAPER))
        assertFailsWith<IllegalArgumentException> { ArtifactDescriptor("../app.jar", PlatformType.PAPER, 17, null, downloadUri = null) }
        assertFailsWith<IllegalArgumentException> { ArtifactDescriptor("app.jar", PlatformType.PAPER, 17, null, 0, downloadUri = null) }
        val range = ApiVersionRange(1, 3)
        assertFailsWith<IllegalArgumentException> { InstalledProduct(ProductId.of("a"), SemanticVersion.parse("1.0.0"), range, 0) }
        val releases = mutableListOf(ReleaseSummary(SemanticVersion.parse("1.1.0"), UpdateChannel.STABLE))
        val snapshot = UpdateSnapshot("a", "1.0.0", "1.1.0", UpdateChannel.STABLE, UpdateState.UPDATE_AVAILABLE, 17, 17, false, null, null, availableReleases = releases)
        releases.clear()
        assertEquals(1, snapshot.availableReleases.size)
        assertEquals(listOf("a.yml"), UpdateConfigurationBackup(Path.of("data"), listOf("./a.yml")).files)
        assertFailsWith<IllegalArgumentException> { UpdateConfigurationBackup(Path.of("data"), listOf("../a.yml")) }
    }

    @Test
    fun remotePolicySettingsAndPlatformInfo() {
        val settings = RemotePolicySettings.builder().source("https://x.org/Policy.java").checkEvery(Duration.ofMinutes(1))
            .sha256(sha.uppercase()).value(" key ", "v").build()
        assertEquals(mapOf("pnlibrary.policy.sha256" to sha, "key" to "v"), settings.values)
        assertFailsWith<IllegalArgumentException> { RemotePolicySettings.builder().source("http://x.org/Policy.java") }
        assertFailsWith<IllegalArgumentException> { RemotePolicySettings.builder().checkEvery(Duration.ofSeconds(59)) }
        assertEquals("Remote policy source is required",
            assertFailsWith<IllegalArgumentException> { RemotePolicySettings.builder().build() }.message)
        assertTrue(PlatformInfo(PlatformType.PAPER, "My-Server", "1").isNamed("my server"))
        assertEquals(MinecraftVersion(1, 20, 0), ServerInfo("git-1", MinecraftVersionInfo("1.20")).minecraftVersion)
        assertTrue(MinecraftVersion.parse("1.20.4") > MinecraftVersion.parse("1.9"))
    }

    @Test
    fun metricsCredentialsAndSecrets() {
        assertEquals(7, MetricsProviderConfiguration(MetricsProvider.BSTATS, projectId = 7).credentials().useValue { it })
        val fast = MetricsProviderConfiguration(MetricsProvider.FASTSTATS, token = "tok").credentials() as MetricsCredentials.FastStats
        assertEquals("tok", fast.useToken { it })
        assertEquals("FastStats(token=[REDACTED])", fast.toString())
        fast.close()
        assertFailsWith<IllegalStateException> { fast.useToken { it } }
        assertFailsWith<IllegalArgumentException> { MetricsProviderConfiguration(MetricsProvider.FASTSTATS, token = "  ").credentials() }
        val secret = SecretValue("pw".toCharArray())
        var borrowed: CharArray? = null
        assertEquals("pw", secret.useSecret { borrowed = it; String(it) })
        assertEquals("\u0000\u0000", String(borrowed!!))
        assertEquals("SecretValue([REDACTED])", secret.toString())
    }

    @Test
    fun identifiersNormaliseAndReject() {
        assertEquals(PluginId.of("my-plugin"), PluginId.of(" My-Plugin "))
        assertEquals("core.tools", ModuleId.of(" Core.Tools ").value)
        assertFailsWith<IllegalArgumentException> { ModuleId.of("-core") }
        assertFailsWith<IllegalArgumentException> { PluginId.of("a".repeat(65)) }
        assertFailsWith<IllegalArgumentException> { TaskId(" ") }
        assertEquals(TaskExecution.Kind.ENTITY, TaskExecution.entity("x").kind)
        assertNull(TaskExecution.async().target)
    }

    private object Default

    /** An interface instance answering through [handle]; [Default] runs the interface's own default body. */
    private inline fun <reified T> stub(crossinline handle: (java.lang.reflect.Method, Array<Any?>) -> Any?): T =
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            val result = handle(method, args ?: emptyArray())
            if (result === Default) java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
            else result
        } as T

    @Test
    @Suppress("UNCHECKED_CAST")
    fun registrationAndModuleDefaultsDelegateToTheirOverloads() {
        val core = stub<ModuleContext> { _, _ -> Default }
        val handlers = mutableListOf<CommandErrorHandler<InvalidArgument>>()
        val registration = stub<PluginRegistration> { method, args ->
            when {
                method.name == "getModule" && args[0] is ModuleId -> core.takeIf { args[0] == ModuleId.of("core") }
                method.name == "onCommandError" && args[1] is CommandErrorHandler<*> ->
                    handlers.add(args[1] as CommandErrorHandler<InvalidArgument>).let { Unit }
                else -> Default
            }
        }
        assertSame(core, registration.requireModule(" Core "))
        assertEquals("Module tools is not registered for this plugin",
            assertFailsWith<IllegalStateException> { registration.requireModule("Tools") }.message)
        registration.onCommandError(InvalidArgument::class.java, "  Bad {argument}: {value} ")
        val sender = TestSender(console = false)
        handlers.single().handle(stub<CommandContext> { _, _ -> sender }, InvalidArgument("/warp <name>", "name", "x y"))
        assertEquals(listOf<Component>(Component.text("Bad name: x y")), sender.sent)
        assertFailsWith<UnsupportedOperationException> {
            stub<PluginRegistration> { _, _ -> Default }.onCommandError(InvalidArgument::class.java, "x")
        }
        var defined: CommandDefinition? = null
        val module = stub<ModuleContext> { method, args ->
            if (method.name == "registerCommand" && args[0] is CommandDefinition) {
                defined = args[0] as CommandDefinition
                stub<CommandRegistration> { _, _ -> null }
            } else Default
        }
        module.registerCommand("warp") {}
        assertEquals("warp", defined!!.name)
        assertFailsWith<UnsupportedOperationException> { core.registerCommand("warp") {} }
    }
}
